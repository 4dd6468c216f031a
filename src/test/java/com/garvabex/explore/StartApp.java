/*
 * Runs the nested Launch test through JUnitCore from a main method, prints each failure's trace
 * and exits with 0 on success and 1 otherwise. Launch mounts storage, starts PrintService, places
 * the device in a city and sets up SplashActivity, then polls the main looper every 100 ms. On
 * each pass it presses the negative button of any showing alert dialog and, when the current
 * screen starts another activity, builds that one with the same intent. Polling ends 5 seconds
 * after the last screen change, and the final screen's title and visible texts are printed.
 */
package com.garvabex.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvabex.explore.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import printservice.PrintService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher under Robolectric, its host, follows it to the screen it
 * settles on and prints that screen's title and texts: mvn test-compile exec:exec@start
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code lets a build step fail when the launch test fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            PrintService.start();
            AppTestSupport.locateDeviceIn("杭州市");
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Started " + screen.getClass().getSimpleName());
            // This deadline, in milliseconds, is pushed 5000 ms ahead again each time a new screen
            // starts.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                // Idling runs the main-thread tasks queued since the last pass.
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
                    System.out.println("  pressing " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
                    // Pressing the negative button gets past dialogs such as the update offer and
                    // lets start-up go on.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
                // Only the current screen's started activities are checked, so once that screen is
                // replaced the earlier ones are no longer watched.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    // The class comes from the intent's component name, and the intent itself is
                    // passed in so the new screen gets its extras.
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                            .setup().get();
                    System.out.println("Went on to " + screen.getClass().getSimpleName());
                    end = System.currentTimeMillis() + 5000;
                }
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
            print(screen.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped along with all its
            // children.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // An empty text falls back to the hint, so blank input fields still print their
                // prompt.
                CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
                if (text != null && text.length() > 0) {
                    System.out.println("  " + text);
                }
            } else if (view instanceof ViewGroup) {
                // Children are printed depth-first in layout order.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
