package com.garvabex.explore.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.app.service.GaoDeLocationService;
import com.garvabex.explore.entity.LocBean;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.ui.main.adapter.LocationAdapter;
import com.garvabex.explore.ui.web.UniversalWebViewActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.http.MRequestParams;
import com.garvabex.lib.http.MRequst;
import com.garvabex.lib.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地理位置的控制器
 *
 */
public class LocSelectController extends Controller implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = LocSelectController.class.getSimpleName();
    private LocationAdapter adapter;
    private ListView listView;
    private ILSController ilsController;
    private List<LocBean> locations;
    private SwipeRefreshLayout layout;
    private GaoDeLocationService gaoDe;
    /**
     * Declared but not read in this class.
     */
    private boolean isFirst = true;


    public interface ILSController{
        ListView getListView();
        SwipeRefreshLayout getRefreshLayout();
        void onLocationComplete(String city);
        String getCurrentLocation();
    }

    public LocSelectController(final Context context, final ILSController ilsController) {
        super(context);
        this.ilsController = ilsController;

        listView = ilsController.getListView();
        locations = new ArrayList<>();
        adapter = new LocationAdapter(context,locations);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                LocBean locBean = locations.get(position);
                // Every entry needs a non-null Id. The Id "-1" marks an entry that opens a web
                // page instead of selecting a school, and the activity stays open.
                if (locBean.getId().equals("-1")){
                    intent.setClass(context, UniversalWebViewActivity.class);
                    intent.putExtra("url", "http://www.campus-docs.example:8090/docs/phone/HeZuo.aspx");
                    context.startActivity(intent);
                }else{
                    String location = locBean.getName();
                    SharedPreferenceHelper helper= SharedPreferenceHelper.getInstance(context);
                    // Both the host's current location and the chosen school are saved. The school
                    // is passed to MainPagerActivity as "location" before this activity finishes.
                    helper.setString("CURRENT_CITY",ilsController.getCurrentLocation());
                    helper.setString("LOCATION_SELECT",location);
                    intent.setClass(context, MainPagerActivity.class);
                    intent.putExtra("location", location);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        });
        listView.setAdapter(adapter);
        layout = ilsController.getRefreshLayout();
        layout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the whole list. respServer resets the refreshing indicator
        // whatever the outcome.
        loadServerMsg();
    }

    /**
     * @function 定位当前城市
     */
    public void loadLocationMsg(){
        // The client is shared through the application, and this call replaces its listener each
        // time.
        gaoDe = MApplication.Instance.getGaoDeClient();
        gaoDe.setmLocationListener(new AMapLocationListener(){
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null location is ignored, so the spinner stays up and the client keeps
                // running.
                if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    final String city = aMapLocation.getCity(); //城市信息
                    // The client is stopped after the first result, success or error, so each call
                    // gets one fix. stop() unregisters this listener, and the next call sets a new
                    // one.
                    hideProgressView();
                    gaoDe.stop();

                    // The host callback is posted through mHandler, so it runs on the handler's
                    // thread rather than the listener's.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ilsController.onLocationComplete(city);
                        }
                    });
                } else {
                    //定位失败
                    Log.e("AmapError","location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                    Toast.makeText(context,"定位失败," + "ErrCode:" + aMapLocation.getErrorCode() + ",errInfo:"
                            + aMapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
                    hideProgressView();
                    gaoDe.stop();
                    }
                }
            }
        });
        gaoDe.start();
        showProgressView();
    }

    /**
     * 网络请求所有学校
     */
    public void loadServerMsg() {
        // The list is cleared up front. respServer adds entries only on success, so a failed
        // request leaves it empty.
        locations.clear();
        params = new MRequestParams("http://www.campus-docs.example:8090/docs/android/GetSchools.ashx");
        // The host's current location is sent as the city the schools are requested for.
        params.addBodyParameter("city", ilsController.getCurrentLocation());
        reqServer(params, true, MRequst.REQTYPE.POST);
    }
    /**
     * 分析请求结果
     */
    @Override
    protected void respServer(String result) {
        JSONObject object = JSONObject.parseObject(result);
        // Entries are appended, which relies on loadServerMsg having cleared the list first. The
        // "{}" passed on failure fails this check.
        if (object.containsKey("Code") && object.getString("Code").equals(Constants.SUCCESS)) {
            String resVa = object.getString("ResVa");
            JSONArray jsonArray = JSONArray.parseArray(resVa);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject locJson = jsonArray.getJSONObject(i);
                String locStr = locJson.getString("Name");
                String id = locJson.getString("Id");
                LocBean locBean = new LocBean();
                locBean.setId(id);
                locBean.setName(locStr);
                locations.add(locBean);
            }
            adapter.notifyDataSetChanged();
        }
        // The indicator is reset on success and failure alike, so the swipe layout never stays
        // spinning after a response.
        layout.setRefreshing(false);
    }
}
