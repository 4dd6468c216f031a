/*
 * Drives the login, register, password-change and settings screens under Robolectric against the
 * PrintService started for each test, filling fields and clicking buttons as a user would. Each
 * helper builds a fresh activity for each action, so every call starts from an empty form. Results
 * are checked through the next started activity, toasts, the app's current user and shared
 * preferences. The click helper's pause keeps repeated taps from being dropped as double taps.
 */
package com.garvabex.explore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvabex.explore.app.MApplication;
import com.garvabex.explore.entity.UserBasicInfo;
import com.garvabex.explore.ui.main.MainPagerActivity;
import com.garvabex.explore.ui.main.login.LoginActivity;
import com.garvabex.explore.ui.main.login.RegisterActivity;
import com.garvabex.explore.ui.main.settings.PwdModifyActivity;
import com.garvabex.explore.ui.main.settings.SettingActivity;
import com.garvabex.explore.util.Util;
import com.garvabex.lib.util.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import printservice.PrintService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, register, password change and settings, with their error paths. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    @Before
    public void setUp() throws Exception {
        PrintService.start();
    }

    @After
    public void tearDown() throws Exception {
        // Called again after each test, so the service runs again after errorsAreToldToTheUser has
        // stopped it.
        PrintService.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity login(String name, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_name, name);
        type(login, R.id.ed_pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    private static RegisterActivity register(String name, String password) throws InterruptedException {
        // The register button stays disabled until the terms box is checked, so the box is ticked
        // before the fields are typed and the button is clicked.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) register.findViewById(R.id.cb_check)).setChecked(true);
        type(register, R.id.ed_name, name);
        type(register, R.id.ed_pwd, password);
        click(register, R.id.btn_reg);
        return register;
    }

    private static PwdModifyActivity modify(String old, String password, String again) throws InterruptedException {
        PwdModifyActivity modify = Robolectric.buildActivity(PwdModifyActivity.class).setup().get();
        type(modify, R.id.password, old);
        type(modify, R.id.new_password, password);
        type(modify, R.id.sure_newpassword, again);
        click(modify, R.id.toolbarRight);
        return modify;
    }

    /**
     * Sets up a session without going through the service. The app's current user gets the name
     * and the Util.digest of name and password, and modify then accepts the plain password behind
     * that digest as the old one.
     */
    private static void loggedInAs(String name, String password) {
        UserBasicInfo user = new UserBasicInfo();
        user.setUserName(name);
        user.setUserPwd(Util.digest(name, password));
        MApplication.getAppCurrent().setUserInfo(user);
    }

    @Test
    public void loginSavesTheUserAndOpensTheMainPage() throws Exception {
        LoginActivity login = login("student01", "secret01");
        awaitStarted(login, MainPagerActivity.class);
        UserBasicInfo user = MApplication.getAppCurrent().getUserInfo();
        assertEquals("120", user.getScore());
        assertEquals("15.50", user.getAccount());
        SharedPreferenceHelper helper = SharedPreferenceHelper.getInstance(app());
        assertEquals("student01", helper.getString("user_name", null));
        // Only the name is kept in plain text; the saved password must not contain the typed one.
        assertFalse(helper.getString("user_pwd", null).contains("secret01"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerNeedsTheTermsAndKeepsTheAccount() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button button = register.findViewById(R.id.btn_reg);
        assertFalse(button.isEnabled());
        ((CheckBox) register.findViewById(R.id.cb_check)).setChecked(true);
        assertTrue(button.isEnabled());

        RegisterActivity done = register("newcomer", "letmein1");
        // Waits for registration to finish before logging in, so the new account exists when the
        // login goes out.
        idleUntil(done::isFinishing);
        awaitStarted(login("newcomer", "letmein1"), MainPagerActivity.class);
    }

    @Test
    public void passwordChangeLogsOutAndOpensLogin() throws Exception {
        awaitStarted(login("student02", "secret02"), MainPagerActivity.class);
        PwdModifyActivity modify = modify("secret02", "changed02", "changed02");
        Intent next = awaitStarted(modify, LoginActivity.class);
        // The login screen is started as a new task, and the session is already cleared when it
        // opens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(MApplication.getAppCurrent().getUserInfo());
        awaitStarted(login("student02", "changed02"), MainPagerActivity.class);
    }

    @Test
    public void settingsCheckTheVersionChangePasswordAndLogOut() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With the app's default version, the check finds a newer one and shows an update dialog.
        // Once the version is set to 1.1, the same check only toasts that the app is up to date.
        click(settings, R.id.rl_version_update);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本！", shadowOf(notice).getTitle().toString());

        setAppVersion("1.1");
        click(settings, R.id.rl_version_update);
        awaitToast("已经是最新版本");

        click(settings, R.id.rl_pwd_modify);
        awaitStarted(settings, PwdModifyActivity.class);

        // Logout is checked against a session and a saved user name set here, and it must clear
        // both.
        loggedInAs("student01", "secret01");
        SharedPreferenceHelper.getInstance(app()).setString("user_name", "student01");
        click(settings, R.id.rl_logout);
        assertNull(MApplication.getAppCurrent().getUserInfo());
        assertNull(SharedPreferenceHelper.getInstance(app()).getString("user_name", null));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void errorsAreToldToTheUser() throws Exception {
        // Each call opens a new login screen. A blank name is rejected, then a blank password, and
        // a wrong password gets 账号或密码错误.
        login("", "secret01");
        awaitToast("用户名不能为空");
        login("student01", "");
        awaitToast("密码不能为空");
        login("student01", "wrong");
        awaitToast("账号或密码错误");

        register("", "secret01");
        awaitToast("用户名不能为空");
        // Three letters is too short, and student01 already exists.
        register("abc", "secret01");
        awaitToast("账号或密码太短");
        register("student01", "secret01");
        awaitToast("已有此账号");

        // There is no session yet, since setUp logs nobody in, so the change is refused before any
        // password check.
        modify("secret01", "newpass01", "newpass01");
        awaitToast("未登录");
        loggedInAs("student01", "secret01");
        modify("wrong", "newpass01", "newpass01");
        awaitToast("原始密码错误");
        modify("secret01", "", "");
        awaitToast("新密码不合法");
        modify("secret01", "newpass01", "newpass02");
        awaitToast("新密码两次输入不匹配");
        // The session now holds the digest of stale-password, so the old-password check passes and
        // the failure toast comes from the change itself.
        loggedInAs("student01", "stale-password");
        modify("stale-password", "newpass01", "newpass01");
        awaitToast("修改失败");

        // With the service stopped, the login request fails and the user sees a network error.
        PrintService.stop();
        login("student01", "secret01");
        awaitToast("网络异常");
    }
}
