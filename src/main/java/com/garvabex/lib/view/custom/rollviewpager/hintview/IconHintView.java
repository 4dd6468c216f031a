/*
 * Shows one square ImageView dot per page in a LinearLayout and marks the current page by its
 * image resource: initView rebuilds the dots, then setCurrent repaints them.
 */
package com.garvabex.lib.view.custom.rollviewpager.hintview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvabex.lib.view.custom.rollviewpager.HintView;

/**
 * 用图标表示位置的提示点：当前页显示 focusResId，其余显示 normalResId
 */
public class IconHintView extends LinearLayout implements HintView {
    private int focusResId;
    private int normalResId;
    private int size;
    private int margin;

    public IconHintView(Context context, int focusResId, int normalResId, int size, int margin) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        this.size = size;
        this.margin = margin;
    }

    @Override
    public void initView(int length, int currentIndex) {
        // Clears the old dots, so calling initView again for a new page count replaces them
        // instead of adding more.
        removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(dot, lp);
        }
        // Must come after the loop, because setCurrent only repaints children that have already
        // been added.
        setCurrent(currentIndex);
    }

    @Override
    public void setCurrent(int position) {
        // A position outside 0 to count-1 matches no dot, so every dot gets normalResId.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? focusResId : normalResId);
        }
    }
}
