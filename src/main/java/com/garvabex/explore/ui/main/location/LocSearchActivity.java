/*
 * Search screen whose work lives in LocSearchController: creation only calls loadCities, and the
 * controller then reaches the injected search box and city list through the two ILSController
 * getters.
 */
package com.garvabex.explore.ui.main.location;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.garvabex.explore.R;
import com.garvabex.explore.controller.LocSearchController;
import com.garvabex.lib.view.activity.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索城市，选中的城市作为结果 "city" 返回
 */
@ContentView(R.layout.activity_loc_search)
public class LocSearchActivity extends BaseActivity implements LocSearchController.ILSController {
    @ViewInject(R.id.search_view)
    private SearchView searchView;
    @ViewInject(R.id.lv_city)
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate so the injected views exist when the controller asks for
        // them.
        new LocSearchController(this, this).loadCities();
    }

    @Override
    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public ListView getListView() {
        return listView;
    }
}
