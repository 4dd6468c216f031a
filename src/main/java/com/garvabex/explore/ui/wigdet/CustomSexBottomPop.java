/*
 * Builds a full-width dialog pinned to the bottom of the screen with three choice buttons, through
 * a fluent chain of calls. The constructor only records the default display. builder() inflates
 * the layout, creates the dialog and looks up the buttons, so it must run before setButtonClick,
 * setCancelable, setCanceledOnTouchOutside, show or dismiss, which all use those fields.
 */
package com.garvabex.explore.ui.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garvabex.explore.R;

public class CustomSexBottomPop {
    private Context context;
    private Display display;
    private Dialog dialog;
    private Button btn_gender_gentle, btn_gender_lady, btn_secret;

    public CustomSexBottomPop(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CustomSexBottomPop builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sex_selector, null);
        // Setting the display's width as the minimum width makes the content stretch across the
        // whole screen instead of shrinking to fit its buttons.
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context, R.style.DialogBottomStyle);
        dialog.setContentView(view);
        btn_gender_lady = (Button) view.findViewById(R.id.btn_lady);
        btn_gender_gentle = (Button) view.findViewById(R.id.btn_gentle);
        btn_secret = (Button) view.findViewById(R.id.btn_secret);
        Window dialogWindow = dialog.getWindow();
        // Bottom and left gravity, together with the zero x and y offsets below, places the window
        // flush in the bottom-left corner. With the full-width content, it spans the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * One listener is attached to all three buttons, so it has to tell them apart by the clicked
     * view, for example by its id.
     */
    public CustomSexBottomPop setButtonClick(View.OnClickListener btnOnClick){
        btn_secret.setOnClickListener(btnOnClick);
        btn_gender_gentle.setOnClickListener(btnOnClick);
        btn_gender_lady.setOnClickListener(btnOnClick);
        return this;
    }


    public CustomSexBottomPop setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CustomSexBottomPop setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss(){
        dialog.dismiss();
    }
}
