/*
 * Carousel container that holds a full-size ViewPager and an optional HintView overlay. Page
 * changes update the hint's current position. setAdapter and setHintView both re-run initHint, so
 * the hint gets the page count whichever one is set second. Page clicks from the adapter come in
 * through onItemClick and go to the listener.
 */
package com.garvabex.lib.view.custom.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 轮播图：ViewPager 加一排位置提示点
 */
public class RollPagerView extends RelativeLayout {
    private ViewPager mViewPager;
    private HintView mHintView;
    private OnItemClickListener mOnItemClickListener;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView != null) {
                    mHintView.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        initHint();
    }

    public void setHintView(HintView hintView) {
        // instanceof is false for null, so the first call removes nothing; a HintView that is not
        // a View still gets callbacks but is never added to the layout.
        if (mHintView instanceof View) {
            removeView((View) mHintView);
        }
        mHintView = hintView;
        if (hintView instanceof View) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            addView((View) hintView, lp);
        }
        initHint();
    }

    private void initHint() {
        // Needs both a hint and an adapter; the count and current item are read only at this
        // moment.
        if (mHintView != null && mViewPager.getAdapter() != null) {
            mHintView.initView(mViewPager.getAdapter().getCount(), mViewPager.getCurrentItem());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 页面被点击时由适配器调用
     */
    public void onItemClick(int position) {
        // Clicks that arrive before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }
}
