/*
 * PagerAdapter for RollPagerView that builds one full-size, center-cropped ImageView per
 * BannerBean on demand and removes it when the pager discards that page. Clicks are not handled
 * here: each page forwards its position to the owning RollPagerView, which passes it to its own
 * listener. setData swaps the whole list and notifies the pager.
 */
package com.garvabex.explore.ui.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvabex.explore.entity.BannerBean;
import com.garvabex.lib.view.custom.rollviewpager.RollPagerView;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每页一张网络图片，点击交给 RollPagerView
 */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private RollPagerView rollPagerView;
    /**
     * Starts empty so getCount returns 0 before setData; setData assigns the caller's list instead
     * of copying it.
     */
    private List<BannerBean> data = new ArrayList<>();

    public BannerAdapter(Context context, RollPagerView rollPagerView) {
        this.context = context;
        this.rollPagerView = rollPagerView;
    }

    public void setData(List<BannerBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, which instantiateItem returns as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        x.image().bind(imageView, data.get(position).getImage());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollPagerView.onItemClick(position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
