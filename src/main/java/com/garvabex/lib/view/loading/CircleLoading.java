/*
 * Shows a loading view as a popup centred on the screen. Each constructor inflates the layout once
 * and wraps it in a 200x200 PopupWindow. The same instance is then reused across show() and
 * dismiss() calls, so the view itself only serves as an anchor to find a window.
 */
package com.garvabex.lib.view.loading;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvabex.explore.R;

/**
 * 以居中的PopupWindow显示加载中的视图
 */
public class CircleLoading extends View {


    private PopupWindow popupWindow;
    private TextView progressTextView;
    private View popupWindow_view;


    public CircleLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPopuptWindow(context);
    }

    public CircleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopuptWindow(context);
    }

    public CircleLoading(Context context) {
        super(context);
        initPopuptWindow(context);
    }

    protected void initPopuptWindow(Context context) {
        // A null parent means the layout's own root size attributes are not applied; the popup's
        // fixed size governs instead.
        popupWindow_view = LayoutInflater.from(context).inflate(R.layout.activity_async_loading, null, false);
        popupWindow = new PopupWindow(popupWindow_view, 200, 200, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Focusable but not touchable: the popup takes focus while its content ignores touches.
        popupWindow.setTouchable(false);
    }

    public void show() {
        // The root view supplies the window the popup attaches to; zero offsets keep it exactly
        // centred.
        popupWindow.showAtLocation(this.getRootView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


}
