/*
 * On click, switches the owner's pager to a fixed tab index and asks the owner to load that tab's
 * content.
 */
package com.drararo.game.ui;

import android.view.View;

/** 标签按钮点击事件. */
public final class TabClickListener implements View.OnClickListener {
    final AccountCenterView owner;      // 所属的帐号中心视图

    private int              tabIndex;  // 标签索引

    public TabClickListener(AccountCenterView acv, int index) {
        owner = acv;
        tabIndex = index;
    }

    @Override
    public final void onClick(View v) {
        owner.viewPager.setCurrentItem(tabIndex);
        // For indices 0 and 1 this call does nothing, because loadTabContent only acts on 2.
        owner.loadTabContent(tabIndex);
    }
}
