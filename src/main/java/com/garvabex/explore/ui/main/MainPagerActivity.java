/*
 * Main screen that connects five file-type tabs, a banner carousel, a pull-to-refresh file list
 * and an action bar to MainPagerController. It implements the controllers' view interfaces by
 * handing back its injected widgets, so the controller drives list content, refresh and the upload
 * and delete bar. Tab clicks go through showTab, which marks one tab selected, sets the
 * controller's file type and asks it to refresh. Back presses go to the controller, and onExit
 * runs controller.localize before finishing. Creation also loads banners and starts
 * FileScanService.
 */
package com.garvabex.explore.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.app.service.FileScanService;
import com.garvabex.explore.controller.BannerController;
import com.garvabex.explore.controller.MainPagerController;
import com.garvabex.explore.ui.main.location.LocSelectActivity;
import com.garvabex.explore.ui.main.login.LoginActivity;
import com.garvabex.explore.ui.main.settings.SettingActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.util.SharedPreferenceHelper;
import com.garvabex.lib.view.activity.BaseActivity;
import com.garvabex.lib.view.custom.rollviewpager.RollPagerView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页：广告、按类型分页的文档列表，选中文档后可上传或删除
 */
@ContentView(R.layout.activity_main_pager)
public class MainPagerActivity extends BaseActivity implements MainPagerController.IMPController,
        BannerController.IBController {
    @ViewInject(R.id.tv_location)
    private TextView tvLocation;
    @ViewInject(R.id.rpv_banner)
    private RollPagerView bannerView;
    @ViewInject(R.id.tv_all)
    private TextView tvAll;
    @ViewInject(R.id.tv_doc)
    private TextView tvDoc;
    @ViewInject(R.id.tv_pdf)
    private TextView tvPdf;
    @ViewInject(R.id.tv_txt)
    private TextView tvTxt;
    @ViewInject(R.id.tv_ppt)
    private TextView tvPpt;
    @ViewInject(R.id.srl_files)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lv_files)
    private ListView listView;
    @ViewInject(R.id.ll_opt)
    private LinearLayout optLayout;

    /**
     * Created in onCreate before the first showTab call, which dereferences it.
     */
    private MainPagerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a flag on the shared MApplication instance each time this screen is created.
        MApplication.getAppCurrent().setHasStarted(true);
        // SplashActivity passes the stored school as this extra; an intent without it falls back
        // to the saved LOCATION_SELECT value, and to an empty label when none is saved.
        String location = getIntent().getStringExtra("location");
        if (location == null) {
            location = SharedPreferenceHelper.getInstance(this).getString(Constants.LOCATION_SELECT, "");
        }
        tvLocation.setText(location);

        // Must exist before showTab below, which calls setFile_type and onRefresh on it.
        controller = new MainPagerController(this, this);
        // Opening on the ALL tab triggers the first list load here instead of waiting for a click.
        showTab(tvAll, Constants.FILE_TYPE.ALL);
        // The BannerController is not kept in a field; it reaches the carousel through
        // getBannerView.
        new BannerController(this, this).loadBanner();
        // Called on every creation of this screen; Android delivers another start request to a
        // running service rather than making a second instance.
        startService(new Intent(this, FileScanService.class));
    }

    @Event({R.id.tv_all, R.id.tv_doc, R.id.tv_pdf, R.id.tv_txt, R.id.tv_ppt})
    private void onTabClick(View view) {
        // Each tab id maps to one FILE_TYPE, and the clicked view itself is passed so showTab can
        // highlight it.
        switch (view.getId()) {
            case R.id.tv_all:
                showTab(view, Constants.FILE_TYPE.ALL);
                break;
            case R.id.tv_doc:
                showTab(view, Constants.FILE_TYPE.DOC);
                break;
            case R.id.tv_pdf:
                showTab(view, Constants.FILE_TYPE.PDF);
                break;
            case R.id.tv_txt:
                showTab(view, Constants.FILE_TYPE.TXT);
                break;
            case R.id.tv_ppt:
                showTab(view, Constants.FILE_TYPE.PPT);
                break;
        }
    }

    /**
     * Selection is exclusive: the loop compares by reference, so exactly one of the five tabs ends
     * selected when tab is one of them. Setting the type before onRefresh makes the refresh use
     * the new filter.
     */
    private void showTab(View tab, Constants.FILE_TYPE type) {
        for (View view : new View[]{tvAll, tvDoc, tvPdf, tvTxt, tvPpt}) {
            view.setSelected(view == tab);
        }
        controller.setFile_type(type);
        controller.onRefresh();
    }

    @Event({R.id.btn_upload, R.id.btn_delete, R.id.tv_location, R.id.tv_login, R.id.tv_setting})
    private void onClickEvent(View view) {
        // Upload and delete are delegated to the controller; the other three open their screens
        // without finishing this one.
        switch (view.getId()) {
            case R.id.btn_upload:
                controller.upload();
                break;
            case R.id.btn_delete:
                controller.del();
                break;
            case R.id.tv_location:
                startActivity(new Intent(this, LocSelectActivity.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.tv_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes the screen by itself; the
        // controller decides what happens.
        controller.onBackPressed();
    }

    @Override
    public void onExit() {
        // localize runs while the activity is still alive, and finish follows it.
        controller.localize();
        finish();
    }

    /**
     * These getters hand the injected widgets to MainPagerController and BannerController through
     * their view interfaces.
     */
    @Override
    public RollPagerView getBannerView() {
        return bannerView;
    }

    @Override
    public LinearLayout getOptLayout() {
        return optLayout;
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
    public TextView getTvAll() {
        return tvAll;
    }

    @Override
    public TextView getTvDoc() {
        return tvDoc;
    }

    @Override
    public TextView getTvPdf() {
        return tvPdf;
    }

    @Override
    public TextView getTvTxt() {
        return tvTxt;
    }

    @Override
    public TextView getTvPpt() {
        return tvPpt;
    }
}
