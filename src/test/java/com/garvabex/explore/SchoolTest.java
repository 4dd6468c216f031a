/*
 * Tests the school choice screen and the city search around it. locateDeviceIn sets the device's
 * city, and LocSelectActivity lists that city's schools with the PrintService.COOPERATION entry
 * last. A pick either opens a web page or stores the school and city and opens the main screen.
 * The search screen is started for a result, filters cities by query and hands the chosen city
 * back, after which the school list reloads; failed location fixes and a stopped PrintService each
 * end in a toast.
 */
package com.garvabex.explore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvabex.explore.entity.LocBean;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.ui.main.location.LocSearchActivity;
import com.garvabex.explore.ui.main.location.LocSelectActivity;
import com.garvabex.explore.ui.web.UniversalWebViewActivity;
import com.garvabex.explore.util.Constants;
import com.garvabex.lib.util.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import printservice.PrintService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school choice on the located city, and the city search. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest extends AppTestSupport {
    @Before
    public void setUp() throws Exception {
        // Each test starts PrintService first because the school and city data come through it;
        // stopping it later turns a lookup into the server data error toast.
        PrintService.start();
    }

    private static void awaitList(ListView list, String... names) throws InterruptedException {
        // Waits until the adapter's names match exactly and in order.
        idleUntil(() -> names(list).equals(Arrays.asList(names)));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((LocBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void theLocatedCitysSchoolsAreListedAndOneIsChosen() throws Exception {
        locateDeviceIn("杭州市");
        LocSelectActivity select = Robolectric.buildActivity(LocSelectActivity.class).setup().get();
        ListView list = select.findViewById(R.id.lv_school);
        // The cooperation entry comes last, after the city's schools.
        awaitList(list, "浙江大学", "杭州电子科技大学", PrintService.COOPERATION);
        assertEquals("杭州市", ((TextView) select.findViewById(R.id.tv_city)).getText().toString());

        // Position 2 is the cooperation entry, which opens a web page instead of choosing a
        // school.
        list.performItemClick(null, 2, 2);
        Intent web = awaitStarted(select, UniversalWebViewActivity.class);
        assertEquals("http://www.campus-docs.example:8090/docs/phone/HeZuo.aspx", web.getStringExtra("url"));

        // Position 0 is a school: it is passed to the main screen, both the school and the city
        // are stored, and the select screen finishes.
        list.performItemClick(null, 0, 0);
        Intent main = awaitStarted(select, MainPagerActivity.class);
        assertEquals("浙江大学", main.getStringExtra("location"));
        SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(app());
        assertEquals("浙江大学", helper.getString("LOCATION_SELECT", null));
        assertEquals("杭州市", helper.getString("CURRENT_CITY", null));
        assertTrue(select.isFinishing());
    }

    @Test
    public void aSearchedCityComesBackAndItsSchoolsAreLoaded() throws Exception {
        locateDeviceIn("杭州市");
        LocSelectActivity select = Robolectric.buildActivity(LocSelectActivity.class).setup().get();
        awaitList(select.findViewById(R.id.lv_school), "浙江大学", "杭州电子科技大学", PrintService.COOPERATION);
        click(select, R.id.tv_city);
        // Tapping the city label starts the search for a result with LOCATION_REQ_CODE, and that
        // start is awaited before it is taken.
        idleUntil(() -> shadowOf(select).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult search = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Constants.LOCATION_REQ_CODE, search.requestCode);

        // The search screen is built from the captured intent, so it starts with what the select
        // screen sent.
        LocSearchActivity searchActivity = Robolectric.buildActivity(LocSearchActivity.class, search.intent).setup().get();
        ListView cities = searchActivity.findViewById(R.id.lv_city);
        awaitList(cities, "杭州市", "宁波市", "上海市");
        ((SearchView) searchActivity.findViewById(R.id.search_view)).setQuery("上", true);
        awaitList(cities, "上海市");
        // Half a second later, with the looper idled again, the filtered list must still hold, so
        // no late reply has overwritten it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("上海市"), names(cities));
        // Picking the city sets RESULT_OK with a city extra and stores CURRENT_CITY.
        cities.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(searchActivity).getResultCode());
        Intent result = shadowOf(searchActivity).getResultIntent();
        assertEquals("上海市", result.getStringExtra("city"));
        assertEquals("上海市", SharedPreferenceHelper.getInstance(app()).getString("CURRENT_CITY", null));

        // Handing the result back to the select screen reloads its schools for the new city.
        shadowOf(select).receiveResult(search.intent, Activity.RESULT_OK, result);
        awaitList(select.findViewById(R.id.lv_school), "复旦大学", "同济大学", PrintService.COOPERATION);

        // With the service stopped, setting the query without submitting still triggers a lookup,
        // which fails with the server data error toast and empties the list.
        PrintService.stop();
        ((SearchView) searchActivity.findViewById(R.id.search_view)).setQuery("宁", false);
        awaitToast(app().getString(R.string.server_data_error));
        assertEquals(0, cities.getAdapter().getCount());
    }

    @Test
    public void aFailedFixIsToldWithItsErrorCode() throws Exception {
        ShadowLocationManager locationManager = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, the fix fails, and its error code 13 and text are shown in the
        // toast.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(LocSelectActivity.class).setup();
        awaitToast("定位失败,ErrCode:13,errInfo:定位失败，没有可用的定位服务");

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on and a last known location that has no address, a fix is found but the
        // address lookup fails with code 8.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        Robolectric.buildActivity(LocSelectActivity.class).setup();
        awaitToast("定位失败,ErrCode:8,errInfo:逆地理编码失败，没有找到地址");
        // No GPS location request is left registered after the fix.
        assertTrue(locationManager.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
