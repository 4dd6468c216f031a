package com.garvabex.explore.controller;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.R;
import com.garvabex.explore.entity.BannerBean;
import com.garvabex.explore.ui.main.adapter.BannerAdapter;
import com.garvabex.explore.ui.web.UniversalWebViewActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;
import com.garvabex.lib.view.custom.rollviewpager.OnItemClickListener;
import com.garvabex.lib.view.custom.rollviewpager.RollPagerView;
import com.garvabex.lib.view.custom.rollviewpager.hintview.IconHintView;

import java.util.List;

public class BannerController extends Controller {
    private IBController ibController;
    private BannerAdapter mLoopAdapter;
    protected MRequestParams params;
    public interface IBController {
        RollPagerView getBannerView();
    }
    public BannerController(Context context, IBController ibController) {
        super(context);
        this.ibController = ibController;
        // The adapter is created once for the banner view. Each response only replaces its data.
        mLoopAdapter = new BannerAdapter(context, ibController.getBannerView());
    }
    public void loadBanner(){
        params = new MRequestParams("http://www.campus-docs.example:8090/docs/android/GuangGao.ashx");
        // needExtra is true, so a failed request still reaches respServer with the raw result or
        // "{}". That input fails the Code check and shows the banner toast.
        reqServer(params, true, MRequst.REQTYPE.GET);
    }

    @Override
    protected void respServer(String result) {
        JSONObject object = JSONObject.parseObject(result);
        // Anything without Code equal to Constants.SUCCESS goes to the toast branch, including the
        // "{}" the base class passes on failure.
        if(object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)){//网络数据请求成功
            String resVa = object.getString("ResVa");
            parseBanner(resVa);
        }else{
            Util.showToast(context, "获取banner失败：网络异常");
        }
    }

    private void parseBanner(String result) {
        // The click handler captures this list, and positions index into it. Each response
        // installs a new listener over its own list, matching what the adapter shows.
        final List<BannerBean> data = JSON.parseArray(result,BannerBean.class);
        mLoopAdapter.setData(data);
        RollPagerView mLoopViewPager = ibController.getBannerView();
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new IconHintView(context, R.drawable.banner_plot_bg_selected, R.drawable.banner_plot_bg, 24, 4));
        mLoopViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("url", data.get(position).getUrl());
                intent.setClass(context, UniversalWebViewActivity.class);
                context.startActivity(intent);
            }
        });
    }

}
