/*
 * Click handler for one tab: it moves the owner's ViewPager to the fixed page index given at
 * construction. When the page really changes, the pager fires its page-change callbacks such as
 * onPageSelected.
 */
package com.drararo.game.ui;

import android.view.View;

public final class TabClickListener2 implements View.OnClickListener {
    final LoginSuccessView owner;

	private int page;

	public TabClickListener2(LoginSuccessView parent, int index) {
		owner = parent;
		this.page = index;
	}

	@Override
	public final void onClick(View v) {
		owner.viewPager.setCurrentItem(page);
	}

}
