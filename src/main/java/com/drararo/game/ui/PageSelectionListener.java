/*
 * Keeps the owner's two tab labels in step with its ViewPager. On every page selection it stores
 * the position in owner.currentPage and restyles both tabs. The selected tab gets a blue rounded
 * fill with white text, and the other gets an image background with grey text. Scroll callbacks
 * are ignored.
 */
package com.drararo.game.ui;

import android.support.v4.view.ViewPager;

import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ResourceLoader;

final class PageSelectionListener
implements ViewPager.OnPageChangeListener {
    
    final LoginSuccessView owner;

    PageSelectionListener(LoginSuccessView parent) {
        owner = parent;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
    	// currentPage is written before the switch, so it is updated even for positions the switch
    	// does not style.
    	owner.currentPage = position;
        // Only positions 0 and 1 are handled; for any other position both tabs keep their last
        // look.
        switch (position) {
            case 0: 
                 // The selected tab uses a corner value of 4 here and 3 on the second tab, so the
                 // two blue fills are not rounded alike.
                 owner.firstTab.setBackgroundDrawable (  DrawableUtils.createRoundedDrawable(0xff007aff,4        ));
                 owner.firstTab.setTextColor(0xffffffff);
                 owner.secondTab.setBackgroundDrawable(ResourceLoader.loadDrawable(owner.context, "drararo_res/complan_serch.png"));                
                 owner.secondTab.setTextColor(0xff6b6b6b);
                break;
            case 1: 
            	 owner.firstTab.setBackgroundDrawable(ResourceLoader.loadDrawable(owner.context, "drararo_res/bind_serch.png"));
            	 owner.firstTab.setTextColor(0xff6b6b6b);
                 owner.secondTab.setBackgroundDrawable(
                		 DrawableUtils.createRoundedDrawable(0xff007aff,3));
                 owner.secondTab.setTextColor(0xffffffff);
                break;
        }
    }
}
