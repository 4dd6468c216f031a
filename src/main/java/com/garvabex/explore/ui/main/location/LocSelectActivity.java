/*
 * School picker that gets a city and then loads that city's schools. onLocationComplete is the
 * shared step: it writes the city into the header and calls loadServerMsg, and it is public in
 * ILSController so the controller can call it as well as the search result path. The controller
 * reads the city back through getCurrentLocation, so the header text view is the only place the
 * current city is kept.
 */
package com.garvabex.explore.ui.main.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.LocSelectController;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择学校：定位所在城市并列出该城市的学校，点击城市可搜索其他城市
 */
@ContentView(R.layout.activity_loc_select)
public class LocSelectActivity extends BaseActivity implements LocSelectController.ILSController {
    @ViewInject(R.id.tv_city)
    private TextView tvCity;
    @ViewInject(R.id.lv_school)
    private ListView listView;
    @ViewInject(R.id.srl_school)
    private SwipeRefreshLayout refreshLayout;

    private LocSelectController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new LocSelectController(this, this);
        controller.loadLocationMsg();
    }

    @Event(R.id.tv_city)
    private void onCityClick(View view) {
        // LOCATION_REQ_CODE lets onActivityResult match the reply to this request.
        startActivityForResult(new Intent(this, LocSearchActivity.class), Constants.LOCATION_REQ_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled searches and other request codes are ignored, leaving the current city and
        // list unchanged.
        if (requestCode == Constants.LOCATION_REQ_CODE && resultCode == Activity.RESULT_OK) {
            onLocationComplete(data.getStringExtra("city"));
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void onLocationComplete(String city) {
        tvCity.setText(city);
        controller.loadServerMsg();
    }

    @Override
    public String getCurrentLocation() {
        // Returns the label set by onLocationComplete; before any city is set it returns whatever
        // text the layout gives the view.
        return tvCity.getText().toString();
    }
}
