/*
 * PagerAdapter over a fixed list of ready-made views. instantiateItem adds the view at a position
 * to the pager and returns that view as its key. destroyItem removes the same view, and
 * isViewFromObject matches views by identity. The list is kept by reference, so any change to it
 * needs notifyDataSetChanged.
 */
package com.drararo.game.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

final class ViewPageAdapter extends PagerAdapter {
    final LoginSuccessView owner;
	private List<View> views;

	public ViewPageAdapter(LoginSuccessView parent, List<View> list) {
		owner = parent;
		views = list;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// An identity match is enough because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}
}
