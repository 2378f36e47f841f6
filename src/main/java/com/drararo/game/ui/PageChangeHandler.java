/*
 * Keeps the tab header in step with the pager. On each page change it records the new index on the
 * owner, asks the owner to load that page's content, then restyles both tabs.
 */
package com.drararo.game.ui;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

/** 标签页面改变处理器 - 切换标签导航按钮效果和显示页面. */
final class PageChangeHandler implements ViewPager.OnPageChangeListener {
    final AccountCenterView owner;

    PageChangeHandler(AccountCenterView acv) {
        owner = acv;
    }

    /**
     * This callback and onPageScrolled are required by the interface and are left empty.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        // Stored first, because loadTabContent and the loop below both depend on the new index.
        owner.currentPage = position;

        // Fill content if necessary
        owner.loadTabContent(position);

        // Switch down-navigation button focus when page changed
        for (int i = 0; i < owner.tabViews.size(); i++) {
            TextView tab = (TextView) owner.tabViews.get(i);

            if (i == owner.currentPage) {
                if (2 == owner.currentPage) {
                    owner.tabBar
                            .setBackgroundDrawable(new GradientDrawable(
                                    GradientDrawable.Orientation.TOP_BOTTOM,
                                    new int[] { 0xffbbe2ff, 0xffffffff }));
                }

                tab.setTextColor(0xffffffff);
                tab.setBackgroundColor(0xff007aff);
            } else {
                tab.setTextColor(0xff0074bd);
                tab.setBackgroundDrawable(new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                                0xfff6f6f6, 0xffffffff }));
                owner.tabBar.setBackgroundDrawable(new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                                0xfff6f6f6, 0xffffffff }));
            }
        }
    }
}
