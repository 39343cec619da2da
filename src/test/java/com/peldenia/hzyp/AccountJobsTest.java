/*
 * Drives the account screens through taps on real activities against the test server, then checks
 * the toasts, the server's store and the login state kept in MyApplication. Most tests start from
 * the Mine tab of a fresh MainActivity and follow each started intent with next, so every screen
 * is built from the intent the previous screen actually sent. SMS codes are read back from
 * server.store.codes under the key phone#type, which ties each code to one phone and one request
 * type. The WeChat test profile is set through a static call, so noWeChatProfile clears it after
 * every test to keep it from carrying into the next one.
 */
package com.peldenia.hzyp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.peldenia.hzyp.activity.AboutUsActivity;
import com.peldenia.hzyp.activity.ChangePhone2Activity;
import com.peldenia.hzyp.activity.ChangePhoneActivity;
import com.peldenia.hzyp.activity.ForgetPwdActivity;
import com.peldenia.hzyp.activity.LoginActivity;
import com.peldenia.hzyp.activity.MainActivity;
import com.peldenia.hzyp.activity.PersonalDataActivity;
import com.peldenia.hzyp.activity.PhoneRegisterActivity;
import com.peldenia.hzyp.activity.RegisterActivity;
import com.peldenia.hzyp.activity.SettingActivity;
import com.peldenia.hzyp.activity.UpdatePwdActivity;
import com.peldenia.hzyp.utils.Constants;
import com.peldenia.hzyp.utils.MyApplication;
import com.peldenia.hzyp.view.CommonDialog;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log-in, registration, WeChat log-in, password and phone changes, settings, personal data, and the input checks and server refusals of the account screens. */
public class AccountJobsTest extends AppTestBase {

    /**
     * Runs after every test, whether or not the test set a profile; clearing it again is harmless.
     */
    @After
    public void noWeChatProfile() {
        UMShareAPI.setTestProfile(null);
    }

    /**
     * Replaces the field's whole text, so typing into a field twice keeps only the second value,
     * which the code-mismatch cases rely on.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Builds and fully sets up a new MainActivity, then taps the Mine tab; the entries the tests
     * tap next are looked up on the activity itself.
     */
    static MainActivity mineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        return main;
    }

    /** Taps "get code", waits for the server and returns the code it sent for phone and type. */
    private String getCode(Activity a, String phone, String type) throws Exception {
        click(a.findViewById(R.id.tv_get_code));
        waitToast("验证码获取成功");
        // The key joins phone and type with '#'; for example, phone 13700000002 and type 1 give
        // 13700000002#1.
        return server.store.codes.get(phone + "#" + type);
    }

    /**
     * Returns LoginActivity built from the intent that the Mine tab's log-in entry started; the
     * MainActivity behind it is not kept.
     */
    private LoginActivity openLogin() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_login));
        return next(main, LoginActivity.class);
    }

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        // Relies on the seeded user 1001 with phone 13800000000 and password 123456; the same
        // phone with one more password digit is refused in
        // serverRefusesWrongPasswordAndTakenPhones.
        LoginActivity login = openLogin();
        type(login, R.id.et_tel, "13800000000");
        type(login, R.id.et_pwd, "123456");
        click(login.findViewById(R.id.tv_login));
        // The screen finishes only after the server's answer, so waiting for isFinishing comes
        // before reading the toast and the stored login state.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.getInstance().getBoolValue("is_login"));
        assertEquals("1001", MyApplication.getInstance().getLoginBean().getUserId());
        assertEquals("13800000000", MyApplication.getInstance().getLoginBean().getTelephone());
    }

    @Test
    public void registerWithSmsCodeAndInviteCode() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_register));
        RegisterActivity reg = next(main, RegisterActivity.class);
        String phone = "13700000002";
        type(reg, R.id.et_phone, phone);
        // Registration requests its code with type 1, and the code must be fetched from the store
        // before it can be typed.
        String code = getCode(reg, phone, "1");
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_pwd_confirm, "abc123");
        // The invitedBy check below expects this invite code to resolve to user 1001.
        type(reg, R.id.et_invite_code, "IV1001");
        click(reg.findViewById(R.id.tv_register));
        waitUntil(reg::isFinishing);
        // New users are appended, so the last entry in the store is the user just registered.
        Store.User u = server.store.users.get(server.store.users.size() - 1);
        assertEquals(phone, u.telephone);
        assertEquals("abc123", u.password);
        assertEquals("1001", u.invitedBy);
        assertEquals(u.userId, MyApplication.getInstance().getLoginBean().getUserId());
        assertTrue(MyApplication.getInstance().getBoolValue("is_login"));
    }

    @Test
    public void weChatLoginBindsAPhoneThenLogsIn() throws Exception {
        Map<String, String> profile = new HashMap<>();
        profile.put("unionid", "wx-union-9");
        profile.put("profile_image_url", "http://wx.example/head.png");
        profile.put("screen_name", "微信用户");
        // Makes the WeChat tap answer with this profile; noWeChatProfile clears it after the test.
        UMShareAPI.setTestProfile(profile);
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.iv_wx));
        // An unknown union id produces a CommonDialog prompt instead of a log-in, and its confirm
        // button leads to the phone-binding screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_dialog_sure).performClick();
        PhoneRegisterActivity bind = next(login, PhoneRegisterActivity.class);
        String phone = "13700000003";
        type(bind, R.id.et_tel, phone);
        // Binding requests its code with type 6.
        type(bind, R.id.et_code, getCode(bind, phone, "6"));
        click(bind.findViewById(R.id.tv_register));
        waitUntil(bind::isFinishing);
        // A successful bind also closes the log-in screen that led to it and starts MainActivity.
        assertTrue(login.isFinishing());
        // nextIntent only checks the started intent and does not build MainActivity.
        nextIntent(bind, MainActivity.class);
        Store.User u = server.store.users.get(server.store.users.size() - 1);
        assertEquals(phone, u.telephone);
        assertEquals("wx-union-9", u.unionId);
        assertEquals("微信用户", u.userName);
        assertEquals(u.userId, MyApplication.getInstance().getLoginBean().getUserId());

        // Bound now: the next WeChat login goes straight in.
        MyApplication.getInstance().setBooleanValue("is_login", false);
        // With is_login cleared, log-in is offered again; the union id is now on the server, so no
        // prompt appears and the screen finishes directly.
        LoginActivity again = openLogin();
        click(again.findViewById(R.id.iv_wx));
        waitUntil(again::isFinishing);
        // The test expects LOGIN_TYPE to be 2 after a WeChat log-in;
        // settingsVersionAboutUnbindAndLogOut sets the same value by hand.
        assertEquals(2, Constants.LOGIN_TYPE);
        assertTrue(MyApplication.getInstance().getBoolValue("is_login"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_forget));
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13800000000");
        // The reset screen uses code type 5 for the phone it was given.
        type(forget, R.id.et_code, getCode(forget, "13800000000", "5"));
        type(forget, R.id.et_pwd, "newpass1");
        type(forget, R.id.et_pwd_confirm, "newpass1");
        click(forget.findViewById(R.id.tv_submit));
        waitUntil(forget::isFinishing);
        assertEquals("密码已成功修改", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.store.user("1001").password);
        // Only the reset screen closes, and the log-in screen stays open beneath it.
        assertFalse(login.isFinishing());
    }

    private SettingActivity openSettings() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.ll_setting));
        return next(main, SettingActivity.class);
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        // Writes the login state directly instead of going through LoginActivity, so the settings
        // screens treat user 1001 as logged in.
        logIn("1001", "13800000000");
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.rl_change_pwd));
        UpdatePwdActivity update = next(setting, UpdatePwdActivity.class);
        // The phone is filled in from the stored login bean, not typed, so the code goes to the
        // logged-in phone.
        assertEquals("13800000000", text(update, R.id.tv_tel));
        // The password change uses code type 4.
        type(update, R.id.et_code, getCode(update, "13800000000", "4"));
        type(update, R.id.et_pwd, "changed1");
        type(update, R.id.et_pwd_confirm, "changed1");
        click(update.findViewById(R.id.tv_submit));
        waitUntil(update::isFinishing);
        assertEquals("changed1", server.store.user("1001").password);
        // A changed password logs the user out and starts LoginActivity, so the new password is
        // proven by a real log-in.
        assertFalse(MyApplication.getInstance().getBoolValue("is_login"));
        LoginActivity login = next(update, LoginActivity.class);
        type(login, R.id.et_tel, "13800000000");
        type(login, R.id.et_pwd, "changed1");
        click(login.findViewById(R.id.tv_login));
        waitUntil(login::isFinishing);
        assertTrue(MyApplication.getInstance().getBoolValue("is_login"));
    }

    @Test
    public void changePhoneInTwoSteps() throws Exception {
        logIn("1001", "13800000000");
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.rl_change_phone));
        ChangePhoneActivity step1 = next(setting, ChangePhoneActivity.class);
        assertEquals("13800000000", text(step1, R.id.tv_tel));
        // Step one confirms the current phone with code type 3, and step two sends type 2 to the
        // new phone.
        type(step1, R.id.et_code, getCode(step1, "13800000000", "3"));
        click(step1.findViewById(R.id.tv_next));
        ChangePhone2Activity step2 = next(step1, ChangePhone2Activity.class);
        String phone = "13700000004";
        type(step2, R.id.et_phone, phone);
        type(step2, R.id.et_code, getCode(step2, phone, "2"));
        click(step2.findViewById(R.id.tv_submit));
        waitUntil(step2::isFinishing);
        assertEquals("手机号已成功更换", ShadowToast.getTextOfLatestToast());
        // Submitting step two also finishes step one, and the new phone is written both on the
        // server and in the login bean.
        assertTrue(step1.isFinishing());
        assertEquals(phone, server.store.user("1001").telephone);
        assertEquals(phone, MyApplication.getInstance().getLoginBean().getTelephone());
    }

    @Test
    public void aCodeServesOnlyThePhoneItWasSentTo() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_forget));
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13800000000");
        type(forget, R.id.et_code, getCode(forget, "13800000000", "5"));
        // Retyping the phone after the code arrived submits a code sent to 13800000000 for
        // 13900000001; the refusal must leave user 1002's seeded password 654321 unchanged.
        type(forget, R.id.et_phone, "13900000001");
        type(forget, R.id.et_pwd, "newpass1");
        type(forget, R.id.et_pwd_confirm, "newpass1");
        click(forget.findViewById(R.id.tv_submit));
        waitToast("验证码错误");
        assertEquals("654321", server.store.user("1002").password);
        assertFalse(forget.isFinishing());

        // The same check for the phone change: the code sent to 13700000004 is submitted with
        // 13700000005, and user 1001 keeps the old phone.
        logIn("1001", "13800000000");
        SettingActivity setting = openSettings();
        click(setting.findViewById(R.id.rl_change_phone));
        ChangePhoneActivity step1 = next(setting, ChangePhoneActivity.class);
        type(step1, R.id.et_code, getCode(step1, "13800000000", "3"));
        click(step1.findViewById(R.id.tv_next));
        ChangePhone2Activity step2 = next(step1, ChangePhone2Activity.class);
        type(step2, R.id.et_phone, "13700000004");
        type(step2, R.id.et_code, getCode(step2, "13700000004", "2"));
        type(step2, R.id.et_phone, "13700000005");
        click(step2.findViewById(R.id.tv_submit));
        waitToast("手机号换绑失败");
        assertEquals("13800000000", server.store.user("1001").telephone);
        assertFalse(step2.isFinishing());
    }

    @Test
    public void settingsVersionAboutUnbindAndLogOut() throws Exception {
        logIn("1001", "13800000000");
        // LOGIN_TYPE and a union id on the server are set by hand so that the settings screen
        // treats the user as WeChat-bound and shows the rl_unblind row.
        Constants.LOGIN_TYPE = 2;
        server.store.user("1001").unionId = "wx-union-1";
        SettingActivity setting = openSettings();
        assertEquals("v 1.0", text(setting, R.id.tv_version));
        click(setting.findViewById(R.id.rl_about));
        assertTrue(texts(next(setting, AboutUsActivity.class)).contains("v 1.0"));

        click(setting.findViewById(R.id.rl_unblind));
        // The unbind asks for confirmation in a CommonDialog; the server then clears unionId and
        // the row is hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitToast("解绑成功");
        assertNull(server.store.user("1001").unionId);
        assertEquals(View.GONE, setting.findViewById(R.id.rl_unblind).getVisibility());

        click(setting.findViewById(R.id.tv_log_out));
        // Log-out is confirmed through a v7 AlertDialog; afterwards is_login is false and the
        // login bean has no user id.
        confirmDialog();
        assertTrue(setting.isFinishing());
        assertFalse(MyApplication.getInstance().getBoolValue("is_login"));
        assertNull(MyApplication.getInstance().getLoginBean().getUserId());
    }

    @Test
    public void personalDataShowsTheStoredProfile() throws Exception {
        logIn("1001", "13800000000");
        // The name changes only on the server, so seeing it on screen shows that the page loads
        // the profile from the server rather than from the login bean.
        server.store.user("1001").userName = "王大力";
        MainActivity main = mineTab();
        click(main.findViewById(R.id.ll_logged_in));
        PersonalDataActivity data = next(main, PersonalDataActivity.class);
        // The name arrives after a server call, so the test waits for it before checking the
        // phone.
        waitUntil(() -> text(data, R.id.tv_username).equals("王大力"));
        assertEquals("13800000000", text(data, R.id.tv_phone));
    }

    @Test
    public void inputChecksRefuseEmptyOrBadPhoneShortOrUnmatchedPasswordAndWrongCode() throws Exception {
        LoginActivity login = openLogin();
        // These refusals appear at once without a server call, so the latest toast is read without
        // waiting.
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused as a wrong phone number.
        type(login, R.id.et_tel, "1380000000");
        click(login.findViewById(R.id.tv_login));
        assertEquals("输入的手机号不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_tel, "13800000000");
        // A password of spaces only is treated as no password.
        type(login, R.id.et_pwd, "   ");
        click(login.findViewById(R.id.tv_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        click(login.findViewById(R.id.tv_register));
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_phone, "13700000006");
        // Appending 9 makes the code wrong; it is refused even though the five-character password
        // is also wrong, so the code is checked before the length.
        type(reg, R.id.et_code, getCode(reg, "13700000006", "1") + "9");
        // Five characters is below the 6–16 range that the length toast names.
        type(reg, R.id.et_pwd, "abc12");
        type(reg, R.id.et_pwd_confirm, "abc12");
        click(reg.findViewById(R.id.tv_register));
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());
        // The correct code is read again from the store under 13700000006#1.
        type(reg, R.id.et_code, server.store.codes.get("13700000006#1"));
        click(reg.findViewById(R.id.tv_register));
        assertEquals("请输入6~16位密码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_pwd, "abc123");
        type(reg, R.id.et_pwd_confirm, "abc124");
        click(reg.findViewById(R.id.tv_register));
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Runs any pending work so that a registration posted late would show in the store; the
        // two users are the seeded ones.
        shadowOf(getMainLooper()).idle();
        assertFalse(reg.isFinishing());
        assertEquals(2, server.store.users.size());
    }

    @Test
    public void serverRefusesWrongPasswordAndTakenPhones() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_tel, "13800000000");
        // One character more than the seeded password; the server refuses it, and the screen stays
        // open with is_login false.
        type(login, R.id.et_pwd, "1234567");
        click(login.findViewById(R.id.tv_login));
        waitToast("登录失败，用户名或密码有误");
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().getBoolValue("is_login"));

        click(login.findViewById(R.id.tv_register));
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_phone, "13900000001");
        // 13900000001 belongs to user 1002, so the code request itself is refused.
        click(reg.findViewById(R.id.tv_get_code));
        waitToast("该手机号已注册");

        // A phone bound to another WeChat account is refused when binding.
        server.store.user("1002").unionId = "wx-union-other";
        // The binding screen is built directly without a WeChat log-in, so the union id it submits
        // is set in Constants by hand.
        Constants.UNIONID = "wx-union-9";
        PhoneRegisterActivity bind = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(bind, R.id.et_tel, "13900000001");
        type(bind, R.id.et_code, getCode(bind, "13900000001", "6"));
        click(bind.findViewById(R.id.tv_register));
        waitToast("该手机号已注册");
        // The refused bind leaves user 1002's own union id in place and keeps the screen open.
        assertEquals("wx-union-other", server.store.user("1002").unionId);
        assertFalse(bind.isFinishing());
    }
}
