package com.garvabex.explore.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garvabex.explore.entity.LocBean;
import com.garvabex.explore.ui.main.adapter.LocationAdapter;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;
import com.garvabex.lib.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地理位置搜索的控制器
 *
 */
public class LocSearchController extends Controller implements SearchView.OnQueryTextListener {
    private final String TAG = LocSearchController.class.getSimpleName();
    private LocationAdapter adapter;
    private ListView listView;
    private ILSController ilsController;
    private List<LocBean> locations;

    public interface ILSController{
        SearchView getSearchView();
        ListView getListView();
    }

    public LocSearchController(final Context context, ILSController ilsController) {
        super(context);
        this.ilsController = ilsController;

        listView = ilsController.getListView();
        // The adapter holds this same list instance. Entries must be changed with clear and add
        // followed by notifyDataSetChanged, never by reassigning the field.
        locations = new ArrayList<>();
        adapter = new LocationAdapter(context,locations);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into locations, so the list must be exactly what the adapter
                // last displayed.
                LocBean locBean = locations.get(position);
                String location = locBean.getName();
                //向sp存储当前城市
                SharedPreferenceHelper.getInstance(context).setString("CURRENT_CITY",location);

                // The launching intent is reused to carry the chosen city back to the caller, and
                // the same name is also saved as CURRENT_CITY.
                Intent intent = ((Activity)context).getIntent();
                intent.putExtra("city",location);
                ((Activity)context).setResult(Activity.RESULT_OK, intent);
                ((Activity)context).finish();
            }
        });
        listView.setAdapter(adapter);

        SearchView searchView = ilsController.getSearchView();
        //搜索监听
        searchView.setOnQueryTextListener(this);
        // 提交按钮
        searchView.setSubmitButtonEnabled(true);
        // 搜索框默认展开
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("请输入城市");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        // Returning false leaves SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every keystroke sends a POST. Responses can arrive out of order, and since respServer
        // clears the list, whichever response arrives last is shown.
        search(newText);
        return false;
    }
    private void search(String content){
        locations.clear();

        params = new MRequestParams("http://www.campus-docs.example:8090/docs/android/CityKikeSelect.ashx");
        // Trims the ends and removes every inner space, e.g. " New York " becomes "NewYork". Tabs
        // inside the text are kept.
        params.addBodyParameter("city", content.trim().replace(" ",""));
        reqServer(params, true, MRequst.REQTYPE.POST);
    }

    /**
     * 网络请求所有学校
     */
    public void loadCities() {
        locations.clear();

        // Unlike search, this request sends no city parameter.
        params = new MRequestParams("http://www.campus-docs.example:8090/docs/android/GetSchools.ashx");
        reqServer(params, true, MRequst.REQTYPE.POST);
    }

    /**
     * 分析请求结果
     */
    @Override
    protected void respServer(String result) {
        // Code is not checked here. On a failed request the base passes "{}", ResVa is absent, and
        // the null guard in the loop leaves the list empty.
        JSONObject object = JSONObject.parseObject(result);
            String resVa = object.getString("ResVa");
            JSONArray jsonArray = JSONArray.parseArray(resVa);
            // 只显示最后一次返回的结果；没有结果数组时列表为空
            locations.clear();
            for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                JSONObject locJson = jsonArray.getJSONObject(i);
                String locStr = locJson.getString("Name");
                LocBean locBean = new LocBean();
                locBean.setName(locStr);
                locations.add(locBean);
            }
            adapter.notifyDataSetChanged();
    }
}
