/*
 * Base activity that runs the annotation injection right after the platform onCreate; subclasses
 * must call super.onCreate before touching any injected field.
 */
package com.garvabex.lib.view.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * 所有界面的基类：由 xUtils 注入布局、控件与点击事件
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }
}
