/*
 * Shows a five-star rating built from image views, where each unit of the input counts as half a
 * star.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drararo.game.util.ResourceLoader;

/** 五星级评分视图类. */
public final class StarRatingView extends LinearLayout {
    private Context context;            // 上下文

    public StarRatingView(Context c) {
        super(c);
        context = c;
        // The default of 3 shows one full star, one half star and three empty stars.
        setStars(3);
    }

    /**
     * 设置星数.
     * 
     * @param stars
     *            星数（0-10）.
     */
    public final void setStars(int stars) {
        // Clears the old stars so that repeated calls replace the row instead of appending to it.
        removeAllViews();

        int numRightStar = 0;       // 填充星数
        int numHalfStar = 0;        // 半填充星数
        int numLeftStar = 0;        // 空星数

        // Out-of-range input shows five empty stars rather than failing.
        if (stars < 0 || stars > 10) {
            numRightStar = 0;
            numHalfStar = 0;
            numLeftStar = 5;
        } else {
            // Two units make one star. For example, 7 gives 3 full stars, 1 half star and 5 − 3 −
            // 1 = 1 empty star, and any value from 0 to 10 yields five images in total.
            numRightStar = stars / 2;
            numHalfStar = stars % 2;
            numLeftStar = 5 - numRightStar - numHalfStar;
        }

        for (int i = 0; i < numRightStar; i++) {
            // Full Star
            ImageView rightStar = new ImageView(context);
            rightStar.setImageDrawable(ResourceLoader.loadDrawable(
                    context, "drararo_res/xing.png"));
            addView(rightStar);
        }

        for (int i = 0; i < numHalfStar; i++) {
            // Half Star
            ImageView halfStar = new ImageView(context);
            halfStar.setImageDrawable(ResourceLoader.loadDrawable(
                    context, "drararo_res/xing2.png"));
            addView(halfStar);
        }

        for (int i = 0; i < numLeftStar; i++) {
            // Empty Star
            ImageView leftStar = new ImageView(context);
            leftStar.setImageDrawable(ResourceLoader.loadDrawable(
                    context, "drararo_res/xing1.png"));
            addView(leftStar);
        }
    }
}
