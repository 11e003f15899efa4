/*
 * Exercises login, registration, password reset and password change by typing into fields and
 * tapping views through host, then checking the newest toast, the current activity and the
 * userInfoFile preferences. When a test needs an existing account, it first registers the fixed
 * PHONE number through ZhuceActivity, reading the SMS code back from host.server instead of
 * guessing it. fillCodeForm serves the register, reset and change forms alike, so all three share
 * the same zhuce_* field ids. login types into LoginActivity's fields, so it must be called while
 * that screen is current.
 */
package com.privaro.xiaofang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.Context;
import android.widget.Button;

import com.privaro.xiaofang.ScreenTestBase;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.LoginActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.UpdataPassActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.WangjiMimaActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.ZhuceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The account screens, driven as a user would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends ScreenTestBase {
    /**
     * The one number every test here registers, so registering it a second time in the same test
     * reaches the already-registered refusal.
     */
    private static final String PHONE = "13800000000";

    /** Registers PHONE with the password through ZhuceActivity, started from LoginActivity. */
    private void register(String password) throws Exception {
        host.start("LoginActivity");
        // ZhuceActivity is reached through the login screen's link, not started directly, so that
        // after success LoginActivity is current again, as the last assertion checks.
        host.tap("login_zhuce_text", 1);
        assertTrue(host.current() instanceof ZhuceActivity);
        fillCodeForm(password);
        host.tap("zhucue_btn", 1);
        assertEquals("注册成功", host.newToast());
        assertTrue(host.current() instanceof LoginActivity);
    }

    /** Fills phone, a fresh SMS code and the password twice on a register or reset form. */
    private void fillCodeForm(String password) throws Exception {
        host.type("zhuce_phone_edit", PHONE);
        // The code must be requested before smsCode is read, so the value typed next matches what
        // the server issued for PHONE.
        host.tap("zhucu_yanzhengma_huoqu", 1);
        host.type("zhuce_yanzhengma_edit", host.server.smsCode(PHONE));
        host.type("zhuce_password_edit", password);
        host.type("zhuce_password_two_edit", password);
    }

    /**
     * Types PHONE and the given password, taps the button and returns the toast it produced, so
     * callers compare the failure and success messages directly.
     */
    private String login(String password) throws Exception {
        host.type("login_phone_edit", PHONE);
        host.type("login_pass_edit", password);
        host.tap("login_btn", 1);
        return host.newToast();
    }

    /**
     * The preferences file where the app keeps the login state; the tests read isLogin, phone and
     * userid from it.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfoFile", Context.MODE_PRIVATE);
    }

    @Test
    public void logInStoresTheUserAndCloses() throws Exception {
        register("secret");
        // A wrong password must leave isLogin false; checking this before the correct login means
        // the later true value can only come from the successful attempt.
        assertEquals("手机号或密码错误", login("wrong"));
        assertFalse(prefs().getBoolean("isLogin", false));
        assertEquals("登录成功", login("secret"));
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals(PHONE, prefs().getString("phone", ""));
        assertEquals("1", prefs().getString("userid", ""));
        // The successful login finishes LoginActivity, the only activity left after register, so
        // nothing is current.
        assertNull(host.current());
    }

    @Test
    public void logInChecksItsFieldsAndLinksToTheOtherScreens() throws Exception {
        host.start("LoginActivity");
        // With both fields empty the phone message comes first, and the password message appears
        // only once a phone is typed, so the checks run in field order.
        host.tap("login_btn", 1);
        assertEquals("手机号不能为空", host.newToast());
        host.type("login_phone_edit", PHONE);
        host.tap("login_btn", 1);
        assertEquals("密码不能为空", host.newToast());
        host.tap("login_wangji_text", 1);
        assertTrue(host.current() instanceof WangjiMimaActivity);
        // back_layout returns from WangjiMimaActivity to LoginActivity so its registration link
        // can be tapped next.
        host.tap("back_layout", 1);
        host.tap("login_zhuce_text", 1);
        assertTrue(host.current() instanceof ZhuceActivity);
    }

    @Test
    public void registerCountsDownAndRefusesARegisteredPhone() throws Exception {
        host.start("ZhuceActivity");
        // Keeps the code button itself so its label and colour can be read again after the tap
        // starts the countdown.
        Button code = (Button) host.view("zhucu_yanzhengma_huoqu", 1);
        assertEquals("获取验证码", code.getText().toString());
        host.type("zhuce_phone_edit", PHONE);
        host.tap("zhucu_yanzhengma_huoqu", 1);
        // After a request the label becomes a countdown ending in the seconds character and the
        // text colour switches to hui_69.
        assertTrue(code.getText().toString().endsWith("秒"));
        assertEquals(host.current().getColor(R.color.hui_69), code.getCurrentTextColor());
        // Picks a code that cannot match the issued one: 111111 if the server issued 000000,
        // otherwise 000000, so the wrong-code toast is certain.
        host.type("zhuce_yanzhengma_edit", "000000".equals(host.server.smsCode(PHONE)) ? "111111" : "000000");
        host.type("zhuce_password_edit", "a");
        host.type("zhuce_password_two_edit", "a");
        host.tap("zhucue_btn", 1);
        assertEquals("验证码错误", host.newToast());
        // Only the code field is corrected before the second tap, which shows that the phone and
        // password fields kept their values.
        host.type("zhuce_yanzhengma_edit", host.server.smsCode(PHONE));
        host.tap("zhucue_btn", 1);
        assertEquals("注册成功", host.newToast());

        host.start("ZhuceActivity");
        // With a valid fresh code for the same PHONE, the only remaining reason to refuse is that
        // the number is already registered.
        fillCodeForm("b");
        host.tap("zhucue_btn", 1);
        assertEquals("该手机号已注册", host.newToast());
    }

    @Test
    public void registerChecksEachField() throws Exception {
        host.start("ZhuceActivity");
        // The code button and the submit button both refuse an empty phone.
        host.tap("zhucu_yanzhengma_huoqu", 1);
        assertEquals("手机号不能为空", host.newToast());
        host.tap("zhucue_btn", 1);
        assertEquals("手机号不能为空", host.newToast());
        host.type("zhuce_phone_edit", PHONE);
        host.tap("zhucue_btn", 1);
        assertEquals("验证码不能为空", host.newToast());
        host.type("zhuce_yanzhengma_edit", "123456");
        host.tap("zhucue_btn", 1);
        assertEquals("密码不能为空", host.newToast());
        // Passwords that differ reach the mismatch toast, the last check after phone, code and
        // password presence.
        host.type("zhuce_password_edit", "a");
        host.type("zhuce_password_two_edit", "b");
        host.tap("zhucue_btn", 1);
        assertEquals("两次密码不一样", host.newToast());
    }

    @Test
    public void resetPasswordReplacesTheOldOneAsTyped() throws Exception {
        register("old");
        // register leaves LoginActivity current, so its login_wangji_text link opens
        // WangjiMimaActivity, whose form uses the same zhuce_* ids.
        host.tap("login_wangji_text", 1);
        // The new password contains &, +, a space, # and %, and logging in with it afterwards
        // proves it was stored exactly as typed.
        fillCodeForm("fire&1+1 #9%");
        host.tap("zhucue_btn", 1);
        assertEquals("密码修改成功", host.newToast());
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("手机号或密码错误", login("old"));
        assertEquals("登录成功", login("fire&1+1 #9%"));
    }

    @Test
    public void changePasswordLeadsToLogIn() throws Exception {
        register("old");
        host.start("UpdataPassActivity");
        fillCodeForm("fire&119");
        String code = host.server.smsCode(PHONE);
        // Clears the toast left by the first code request so the next assertion sees only what the
        // second tap produces.
        host.newToast();
        // A second request during the countdown gives no toast and leaves the server's code
        // unchanged.
        host.tap("zhucu_yanzhengma_huoqu", 1);
        assertEquals(null, host.newToast());
        assertEquals(code, host.server.smsCode(PHONE));
        host.tap("zhucue_btn", 1);
        assertEquals("密码修改成功", host.newToast());
        // After a successful change LoginActivity is current, so login can be called right away.
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("登录成功", login("fire&119"));
    }
}
