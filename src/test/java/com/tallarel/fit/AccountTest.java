/*
 * Runs register, log in, forgot password and the register password checks through the real
 * screens, with the server answering the app's own requests. logIn builds a new LoginActivity and
 * clears toasts each time, so the result can be read either as the next started intent or as the
 * latest toast. forgotPasswordThenNewOneWorks replaces the screen's SMS request id with one whose
 * code it can read from the server's answer.
 */
package com.tallarel.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in and forgot password, through the screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Up to 500 rounds of idle and 20 ms of sleep, about 10 s; idle runs only tasks that are due,
     * so the sleep is what gives background requests and delays time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on LoginActivity; returns the started MainActivity intent, or null with the toast shown. */
    static Intent logIn(String mobile, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Cleared after building the screen so a toast from an earlier login cannot end the wait
        // below.
        ShadowToast.reset();
        type(login, R.id.phone, mobile);
        type(login, R.id.pwd, password);
        click(login, R.id.login);
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        // Null when login failed, since then nothing was started and the reason is in the toast.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String mobile = TestUsers.newMobile();
        // Starts the server if it is not yet running before the screens send requests.
        standin.StandInServer.ensureStarted();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register);
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        click(phone, R.id.protocol);
        // The protocol link opens a popup window instead of a new screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        type(phone, R.id.phone, mobile);
        click(phone, R.id.getcode);
        // cId is only set once the code request has been answered.
        waitFor(() -> phone.cId != null);
        type(phone, R.id.pwdo, "pass2024");
        type(phone, R.id.pwdt, "pass2024");
        click(phone, R.id.ok);
        waitFor(phone::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        Intent main = logIn(mobile, "pass2024");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("tag"));
        // A new account's nickname is 用户 followed by the mobile from index 7 on, the last four
        // digits of an 11-digit number.
        assertEquals("用户" + mobile.substring(7), MyApplication.userInfoBean.getUNickname());
    }

    /** The build here is not debuggable: no request or response body (password, token) reaches the log. */
    @Test
    public void logInLogsNoBodies() throws Exception {
        String mobile = TestUsers.newMobile();
        TestUsers.register(mobile);
        List<String> logged = new ArrayList<>();
        // Collects every message logged on the java.util.logging logger named after OkHttpClient
        // during the login.
        Handler h = new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger okhttp = Logger.getLogger(OkHttpClient.class.getName());
        okhttp.addHandler(h);
        try {
            assertEquals(MainActivity.class.getName(), logIn(mobile, TestUsers.PASSWORD).getComponent().getClassName());
        } finally {
            // Removed in finally so the handler does not outlive this test, even when the login
            // fails.
            okhttp.removeHandler(h);
        }
        // The login form carries password=, so its absence shows no request body was logged; the
        // message lists what was.
        assertFalse(logged.toString(), logged.toString().contains("password="));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        String mobile = TestUsers.newMobile();
        TestUsers.register(mobile);
        // Null means no screen was started; the server's message is shown as the toast.
        assertEquals(null, logIn(mobile, "wrong99"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordThenNewOneWorks() throws Exception {
        String mobile = TestUsers.newMobile();
        TestUsers.register(mobile);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.phone, mobile);
        click(forget, R.id.getcode);
        // The screen's own code request must be answered before its cId is replaced.
        waitFor(() -> forget.cId != null);
        // the SMS: the stand-in's getvcode answer holds the code; the screen keeps that request's id
        JsonObject sms = TestUsers.api("user", "getvcode", "mobile", mobile).getAsJsonObject("data");
        // The test's own getvcode answer carries both the code and its cId; putting that cId on
        // the screen pairs the code typed at 521 with its request.
        forget.cId = sms.get("cId").getAsString();
        type(forget, R.id.code, "1234");
        // Next moves on to ResetActivity without checking the code; the code is only checked when
        // the new password is saved, so the wrong code is refused there by toast.
        click(forget, R.id.next);
        ResetActivity wrong = Robolectric.buildActivity(ResetActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
        type(wrong, R.id.pwdo, "newpass1");
        type(wrong, R.id.pwdt, "newpass1");
        click(wrong, R.id.ok);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(forget, R.id.code, sms.get("code").getAsString());
        click(forget, R.id.next);
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, shadowOf(forget).getNextStartedActivity()).setup().get();
        type(reset, R.id.pwdo, "newpass1");
        type(reset, R.id.pwdt, "newpass1");
        click(reset, R.id.ok);
        waitFor(reset::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // Saving goes back to LoginActivity and also finishes the forgot screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(forget.isFinishing());

        // The old password is refused afterwards and the new one logs in.
        assertEquals(null, logIn(mobile, TestUsers.PASSWORD));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), logIn(mobile, "newpass1").getComponent().getClassName());
    }

    @Test
    public void registerPasswordRules() {
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // A phone is filled in so the click reaches the password checks.
        type(phone, R.id.phone, TestUsers.newMobile());
        // Each case is {first password, second password, expected toast}; mismatch is reported
        // first, then fewer than 6 or more than 18 characters (the 19-character case), then
        // anything other than a mix of letters and digits, which includes all letters and a space.
        String[][] cases = {
                {"abc123", "abc124", "两次密码不一样"},
                {"ab12", "ab12", "密码至少6位数"},
                {"abcdefghij123456789", "abcdefghij123456789", "密码最多18位数"},
                {"abcdefg", "abcdefg", "密码必须是字母和数字混合"},
                {"abc 1234", "abc 1234", "密码必须是字母和数字混合"},
        };
        for (String[] c : cases) {
            type(phone, R.id.pwdo, c[0]);
            type(phone, R.id.pwdt, c[1]);
            click(phone, R.id.ok);
            // No waiting: each refusal shows its toast during the click, and the first password
            // labels a failing case.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
    }
}
