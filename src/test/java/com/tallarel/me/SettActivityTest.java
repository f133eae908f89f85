/*
 * Covers the settings screen SettActivity and the password screen it opens, each run under
 * Robolectric with a user signed in through TestUsers. open starts SettActivity and pumps until
 * both the upload token and the profile name have loaded. An avatar enters in one of two ways. A
 * gallery pick is fed back as an activity result. A camera shot is set up by giving getMyPurl a
 * file, then sending request code 1. A successful upload is checked with a plain HTTP GET of its
 * URL. Saved changes are checked on MyApplication's user and by reading userinfo back from the
 * server.
 */
package com.tallarel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.fit.LoginActivity;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.utils.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettActivityTest {

    static void pump(BooleanSupplier done) throws InterruptedException {
        // Polls up to 10 s, idling the main looper with 20 ms pauses so background replies can
        // land, then asserts the condition a last time.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted before returning. Replies from the network still need pump.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View inPop(int id) {
        // Reads the most recent popup shown anywhere in the app, so it must be called right after
        // the click that opened the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void clickInPop(int id) {
        inPop(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Settings with userinfo and the Qiniu token loaded. */
    static SettActivity open() throws Exception {
        return open(null);
    }

    static SettActivity open(Intent it) throws Exception {
        // With a null intent Robolectric starts the activity with a default intent, as open()
        // does.
        SettActivity a = Robolectric.buildActivity(SettActivity.class, it).setup().get();
        // name fills once userinfo arrives. Tests interact only after both the token and the name
        // are in.
        pump(() -> a.token != null && !text(a, R.id.name).isEmpty());
        return a;
    }

    static void picture(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 300x200 PNG, so the picked or shot file has actual image bytes to read and
            // upload.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picture picked in the gallery, delivered to the screen as the gallery app would. */
    static void pickFromGallery(SettActivity a) throws Exception {
        click(a, R.id.head);
        clickInPop(R.id.pop_xc);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The gallery is asked with ACTION_PICK. receiveResult then answers that same request with
        // the file's uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(a.getCacheDir(), "picked.png");
        picture(f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** A photo taken with the camera: HeadPop hands over the output file, the camera app returns. (Its intent
     *  can't be started here: SDK 35's Intent.migrateExtraStreamToClipData asks MediaStore to scan the file:// uri.) */
    static void takePhoto(SettActivity a) throws Exception {
        File f = new File(a.getCacheDir(), "shot.png");
        picture(f);
        // getMyPurl takes the output file as HeadPop would hand it over. Request code 1 with a
        // null data intent then goes down the camera branch.
        a.getMyPurl(f);
        shadowOf(a).callOnActivityResult(1, Activity.RESULT_OK, null);
    }

    static int get(String url) throws Exception {
        // NO_PROXY keeps any configured proxy out of the request. Only the status code is read.
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        return con.getResponseCode();
    }

    @Test
    public void editProfile() throws Exception {
        String token = TestUsers.signIn();
        // Opened from the mine page and started for result, so the result can be passed back later
        // to make the page show the new name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", "mine")).setup().get();
        click(main, R.id.me_info);
        Intent it = shadowOf(main).getNextStartedActivityForResult().intent;
        SettActivity a = open(it);
        // A fresh user starts as 男. Choosing sex_woman shows 女, and the save stores uGender "0".
        assertEquals("男", text(a, R.id.sex));
        click(a, R.id.sex);
        clickInPop(R.id.sex_woman);
        assertEquals("女", text(a, R.id.sex));
        click(a, R.id.intro_layout);
        ((EditText) inPop(R.id.pop_edt)).setText("爱跑步");
        clickInPop(R.id.pop_ok);
        assertEquals("爱跑步", text(a, R.id.intro));
        type(a, R.id.name, "新名字");
        pickFromGallery(a);
        // key is set when the avatar upload succeeds. The head URL is urlpre, a slash and the key,
        // and a GET of it returns 200.
        pump(() -> a.key != null);
        String head = a.urlpre + "/" + a.key;
        assertEquals(200, get(head));

        // keep sends the whole profile, finishes the screen and shows 修改成功. MyApplication's user
        // and the server then agree on every field.
        click(a, R.id.keep);
        pump(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("新名字", MyApplication.userInfoBean.getUNickname());
        assertEquals(head, MyApplication.userInfoBean.getUHeadUrl());
        JsonObject user = TestUsers.api("user", "userinfo", "token", token).getAsJsonObject("data");
        assertEquals("新名字", user.get("uNickname").getAsString());
        assertEquals("0", user.get("uGender").getAsString());
        assertEquals("爱跑步", user.get("uSummary").getAsString());
        assertEquals(head, user.get("uHeadUrl").getAsString());
        // Forwarding SettActivity's result code makes MainActivity show the new name in txt_name.
        shadowOf(main).receiveResult(it, shadowOf(a).getResultCode(), null);
        assertEquals("新名字", text(main, R.id.txt_name));
    }

    @Test
    public void logOut() throws Exception {
        TestUsers.signIn();
        // Logging the chat client in first lets the test see delete log it out, since
        // getCurrentUser then returns null. The callback ignores the outcome.
        EMClient.getInstance().login(MyApplication.userInfoBean.getCharId(), "x", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String message) {}
            public void onProgress(int progress, String status) {}
        });
        SettActivity a = open();
        // delete clears MyApplication's token and user, sets the "token" preference to an empty
        // string, starts LoginActivity and finishes the screen.
        click(a, R.id.delete);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(MyApplication.token);
        assertEquals("", PreferencesUtil.getString(a, "token"));
        assertNull(MyApplication.userInfoBean);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedAvatarUploadIsNotSaved() throws Exception {
        String token = TestUsers.signIn();
        SettActivity a = open();
        // Keeps the token up to and including the first colon, and from the last colon on, and
        // puts "forged" in between. For example, "a:b:c" becomes "a:forged:c".
        a.token = a.token.substring(0, a.token.indexOf(':') + 1) + "forged" + a.token.substring(a.token.lastIndexOf(':'));
        takePhoto(a);
        // A fixed two-second wait, since no view changes when the upload is refused.
        for (int i = 0; i < 100; i++) { // 2 s: the stand-in answers 401 (progress ticks come before it)
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        click(a, R.id.keep);
        pump(a::isFinishing);
        // Saving after the refused upload leaves the head URL empty, both locally and on the
        // server.
        assertEquals("", MyApplication.userInfoBean.getUHeadUrl());
        assertEquals("", TestUsers.api("user", "userinfo", "token", token).getAsJsonObject("data").get("uHeadUrl").getAsString());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Fills the old password, the new one and its repeat, then taps ok. Callers read the outcome
     * from a toast or from the screen finishing.
     */
    static void changePwd(Activity m, String old, String pwd, String again) {
        type(m, R.id.ypwd, old);
        type(m, R.id.pwdo, pwd);
        type(m, R.id.pwdt, again);
        click(m, R.id.ok);
    }

    /**
     * Returns without waiting. Callers pump on a toast or on a started activity.
     */
    static LoginActivity login(String mobile, String pwd) {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(l, R.id.phone, mobile);
        type(l, R.id.pwd, pwd);
        click(l, R.id.login);
        return l;
    }

    @Test
    public void changePassword() throws Exception {
        TestUsers.signIn();
        String mobile = MyApplication.userInfoBean.getUMobile();
        SettActivity a = open();
        click(a, R.id.rpwd);
        // The intent SettActivity started for rpwd is used to build MPwdActivity.
        MPwdActivity m = Robolectric.buildActivity(MPwdActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        changePwd(m, "wrong123", "newpwd88", "newpwd88");
        // A wrong old password is refused with 原密码错误, and the screen stays open for the second
        // try.
        pump(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        changePwd(m, TestUsers.PASSWORD, "newpwd88", "newpwd88");
        pump(m::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // After the change the old password fails with 密码错误, while the new one opens MainActivity.
        login(mobile, TestUsers.PASSWORD);
        pump(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        LoginActivity l = login(mobile, "newpwd88");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        pump(() -> shadowOf(l).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChecksOfTheScreen() {
        // No user is signed in here, so each case must be stopped by the screen's own checks and
        // read from the latest toast.
        MPwdActivity m = Robolectric.buildActivity(MPwdActivity.class).setup().get();
        // Each row is old, new, repeat and the expected toast. The cases are empty fields, a
        // mismatch, 4 characters, 19 characters (10 letters plus 9 digits), letters only, and a
        // hyphen among letters and digits.
        String[][] cases = {
                {"", "", "", "原密码不为空"},
                {"abc123", "", "", "新密码不为空"},
                {"abc123", "abc1234", "abc1235", "两次密码不一样"},
                {"abc123", "ab12", "ab12", "密码至少6位数"},
                {"abc123", "abcdefghij123456789", "abcdefghij123456789", "密码最多18位数"},
                {"abc123", "abcdefgh", "abcdefgh", "密码必须是字母和数字混合"},
                {"abc123", "abc-1234", "abc-1234", "密码必须是字母和数字混合"}};
        for (String[] c : cases) {
            // Reset so each case reads only its own toast. A case that showed none would read null
            // and fail.
            ShadowToast.reset();
            changePwd(m, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
    }
}
