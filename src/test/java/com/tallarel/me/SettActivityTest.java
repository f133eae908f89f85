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
import com.tallarel.fit.R;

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
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View inPop(int id) {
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
        SettActivity a = Robolectric.buildActivity(SettActivity.class).setup().get();
        pump(() -> a.token != null && !text(a, R.id.name).isEmpty());
        return a;
    }

    /** A picture picked in the gallery, delivered to the screen as the gallery app would. */
    static void pickFromGallery(SettActivity a) throws Exception {
        click(a, R.id.head);
        clickInPop(R.id.pop_xc);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static int get(String url) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        return con.getResponseCode();
    }

    @Test
    public void editProfile() throws Exception {
        String token = TestUsers.signIn();
        SettActivity a = open();
        assertEquals("男", text(a, R.id.sex));
        click(a, R.id.sex);
        clickInPop(R.id.sex_woman);
        assertEquals("女", text(a, R.id.sex));
        click(a, R.id.intro_layout);
        ((EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_edt)).setText("爱跑步");
        clickInPop(R.id.pop_ok);
        assertEquals("爱跑步", text(a, R.id.intro));
        ((EditText) a.findViewById(R.id.name)).setText("新名字");
        pickFromGallery(a);
        pump(() -> a.key != null);
        String head = a.urlpre + "/" + a.key;
        assertEquals(200, get(head));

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
    }

    @Test
    public void logOut() throws Exception {
        TestUsers.signIn();
        EMClient.getInstance().login(MyApplication.userInfoBean.getCharId(), "x", new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String message) {}
            public void onProgress(int progress, String status) {}
        });
        SettActivity a = open();
        click(a, R.id.delete);
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(MyApplication.token);
        assertNull(MyApplication.userInfoBean);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
