/*
 * Exercises the library's dialogs and views inside a bare FragmentActivity built before each test,
 * checking what they show and which callbacks fire. Callbacks append to the shared said list, so a
 * test can assert both the order of calls and what each call reported. The last test builds route
 * marker overlays with the map SDK's classes and checks their positions, their icons and that both
 * join the overlay list.
 */
package com.garvabex.explore;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.walknavi.c_2;
import com.baidu.platform.comapi.wnplatform.g.a;
import com.baidu.platform.comapi.wnplatform.g.b;
import com.garvabex.explore.ui.wigdet.CustomSexBottomPop;
import com.garvabex.lib.util.ThreadPoolUtil;
import com.garvabex.lib.view.custom.CustomAlertDialogFragment;
import com.garvabex.lib.view.custom.CustomEditAlertDialogFrg;
import com.garvabex.lib.view.custom.CustomEditTextView;
import com.garvabex.lib.view.custom.CustomLoadingDialog;
import com.garvabex.lib.view.custom.CustomProgressDialog;
import com.garvabex.lib.view.custom.XListViewPullUp;
import com.garvabex.lib.view.loading.CircleLoading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's controls, and the route markers on the map. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends AppTestSupport {
    /**
     * Rebuilt by setUp for every test, so dialogs from one test don't carry into the next.
     */
    private FragmentActivity activity;
    /**
     * Collects callback results in order; JUnit makes a new instance for each test, so the list
     * starts empty each time.
     */
    private final List<String> said = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Shows a dialog fragment and returns its root view.
     */
    private View shown(android.support.v4.app.DialogFragment dialog) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // show only commits a transaction; executing the pending transactions creates the dialog
        // right away, so getView is not null when it is returned.
        dialog.show(manager, "dialog");
        manager.executePendingTransactions();
        return dialog.getView();
    }

    @Test
    public void alertDialogsCallBackWithTheirButtonAndTypedText() {
        // A new alert is built for each button, since a click dismisses it.
        for (int button : new int[]{R.id.ok_btn, R.id.cancel_btn}) {
            CustomAlertDialogFragment alert = new CustomAlertDialogFragment();
            alert.setContentString("确定删除？");
            alert.setDialogListenner(new CustomAlertDialogFragment.OnDialogButtonClickListenner() {
                @Override
                public void onOK() {
                    said.add("ok");
                }

                @Override
                public void onCancel() {
                    said.add("cancel");
                }
            });
            View view = shown(alert);
            assertEquals("确定删除？", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
            Dialog dialog = alert.getDialog();
            // Either button calls back and then dismisses the dialog, which is checked through the
            // Dialog taken before the click.
            view.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        for (int button : new int[]{R.id.ok_btn, R.id.cancel_btn}) {
            CustomEditAlertDialogFrg edit = new CustomEditAlertDialogFrg();
            edit.setTitleStr("重命名");
            edit.setContentString("旧名字");
            edit.setDialogListenner(new CustomEditAlertDialogFrg.OnDialogButtonClickListenner() {
                @Override
                public void onOK() {
                    said.add("ok " + edit.getContentString());
                }

                @Override
                public void onCancel() {
                    said.add("cancel " + edit.getContentString());
                }
            });
            View view = shown(edit);
            assertEquals("重命名", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
            ((EditText) view.findViewById(R.id.tv_content)).setText("新名字");
            Dialog dialog = edit.getDialog();
            // OK reports the typed 新名字, while cancel reports 旧名字, so on cancel getContentString
            // gives the content set before showing, not the typed text.
            view.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // The order follows the loops: alert ok, alert cancel, then the edit dialog's ok and
        // cancel.
        assertEquals(Arrays.asList("ok", "cancel", "ok 新名字", "cancel 旧名字"), said);
    }

    @Test
    public void focusTextAndLoadingViewsShowAsTold() {
        CustomEditTextView mail = new CustomEditTextView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mail);
        // The hint text is filled in when the field gains focus, so the field is added to the
        // content view before focusing.
        mail.addFocusListener("请输入邮箱");
        assertTrue(mail.requestFocus());
        assertEquals("请输入邮箱", mail.getText().toString());
        // The cursor lands after the five characters of 请输入邮箱, at the end of the text.
        assertEquals(5, mail.getSelectionStart());
        assertEquals(activity.getResources().getColor(R.color.black), mail.getCurrentTextColor());

        CustomLoadingDialog loading = new CustomLoadingDialog(activity);
        loading.show("正在上传");
        assertTrue(loading.isShowing());
        assertEquals("正在上传", shadowOf(loading).getMessage().toString());
        loading.close();
        assertFalse(loading.isShowing());

        CustomProgressDialog progress = new CustomProgressDialog(activity);
        progress.setCancelable(false);
        // A null message falls back to the default 正在加载，请稍候… checked below.
        progress.show(null);
        progress.updateProgress(40);
        assertEquals(40, progress.getProgress());
        assertFalse(progress.isCancelable());
        assertEquals("正在加载，请稍候…", shadowOf(progress).getMessage().toString());

        // CircleLoading shows as a popup window, found as the latest popup the app opened.
        CircleLoading circle = new CircleLoading(activity);
        circle.show();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        circle.dismiss();
        assertFalse(popup.isShowing());
    }

    @Test
    public void pullUpListLoadsMoreFromItsFooter() {
        XListViewPullUp list = new XListViewPullUp(activity);
        list.setIsAddFootView(false);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a"}));
        int[] loads = {0};
        list.setXListViewPullupListener(() -> loads[0]++);
        list.setPullLoadEnable(true);
        // The footer is the adapter's last item, after the one data row. Clicking it loads once
        // and shows the progress bar until stopLoadMore.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView hint = footer.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals("查看更多", hint.getText().toString());
        footer.performClick();
        assertEquals(1, loads[0]);
        assertEquals("正在加载…", hint.getText().toString());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility());
        list.stopLoadMore();
        assertEquals("查看更多", hint.getText().toString());

        boolean[] scrolled = {false};
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) { }
            public void onScroll(AbsListView view, int first, int count, int total) { scrolled[0] = true; }
        });
        // Measuring and laying out the list at 400 by 800 px makes it report a scroll to the
        // listener set above.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertTrue(scrolled[0]);
        // A press at y 300 that is dragged up to y 100 and released makes an upward drag of 200 px
        // at x 10, which the list turns into a second load.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 10, touch[1], 0));
        }
        assertEquals(2, loads[0]);
        list.computeScroll();
        list.setPullLoadEnable(false);
        assertEquals(View.GONE, footer.findViewById(R.id.xlistview_footer_content).getVisibility());
    }

    @Test
    public void genderPickerAndPoolCallBack() throws Exception {
        // The gender pop-up is a Dialog; its button listener receives the clicked view, whose id
        // is recorded.
        new CustomSexBottomPop(activity).builder().setButtonClick(view -> said.add(String.valueOf(view.getId()))).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_gentle).performClick();
        assertEquals(Arrays.asList(String.valueOf(R.id.btn_gentle)), said);

        // getAsyncPool returns one shared instance, and its pool runs a submitted task to
        // completion.
        assertSame(ThreadPoolUtil.getAsyncPool(), ThreadPoolUtil.getAsyncPool());
        assertEquals("done", ThreadPoolUtil.getAsyncPool().getThreadPool().submit(() -> "done").get());
    }

    @Test
    public void routePointsBecomeMarkersOnTheMap() {
        Activity map = Robolectric.buildActivity(Activity.class).setup().get();
        // This call is given longitudes {120, 121}, latitudes {30, 31} and third values {1, 99}.
        // Only one marker comes out, placed at latitude 30, longitude 120, with a drawn icon.
        a guide = a.b();
        guide.a(map, new int[]{120, 121}, new int[]{30, 31}, new int[]{1, 99});
        List<MarkerOptions> guides = guide.getAllItem();
        assertEquals(1, guides.size());
        assertEquals(30.0, guides.get(0).getPosition().latitude, 0);
        assertEquals(120.0, guides.get(0).getPosition().longitude, 0);
        assertTrue(guides.get(0).getIcon().getBitmap().getWidth() > 0);

        // The second overlay keeps all three points, each with an icon bitmap.
        b via = b.b();
        via.a(map, new int[]{120, 121, 122}, new int[]{30, 31, 32}, new int[]{1, 2, 3});
        assertEquals(3, via.getAllItem().size());
        assertTrue(via.getAllItem().get(2).getIcon().getBitmap().getHeight() > 0);
        // Both overlays are expected in the getOverlays() list reached through that call chain.
        assertTrue(c_2.a().t().a().getOverlays().containsAll(Arrays.asList(guide, via)));
    }
}
