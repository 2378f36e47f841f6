/*
 * Serves the owner's prebuilt page views to the ViewPager. It adds a stored view when a page is
 * needed and removes that same view when the page is dropped, so each page keeps its state between
 * visits.
 */
package com.drararo.game.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/** 标签视图页面的 PagerAdapter. */
final class TabPagerAdapter extends PagerAdapter {
    final AccountCenterView owner;
    private List pages;

    public TabPagerAdapter(AccountCenterView acv, List pages) {
        owner = acv;
        this.pages = pages;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page view is its own key, because instantiateItem returns the very view it added.
        return view == object;
    }
}
