package com.tallarel.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.fit.R;
import com.tallarel.utils.MyConnectionListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The friend tab and its chat and group screens, with two or three users on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendTabTest {
    private static final EMCallBack NONE = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** A new user: {token, charId, nickname}. */
    static String[] user() throws Exception {
        String token = TestUsers.register(TestUsers.newMobile());
        JsonObject u = TestUsers.api("user", "userinfo", "token", token).getAsJsonObject("data");
        return new String[] {token, u.get("charId").getAsString(), u.get("uNickname").getAsString()};
    }

    /** Signs u in as LoginActivity does: token, user, chat client. */
    static void signIn(String[] u) throws Exception {
        MyApplication.token = u[0];
        MyApplication.updateUser(TestUsers.api("user", "userinfo", "token", u[0]).get("data").toString());
        EMClient.getInstance().login(u[1], "", NONE);
    }

    static void friends(String[] a, String[] b) throws Exception {
        TestUsers.api("user", "addfriend", "token", a[0], "charId", b[1]);
        TestUsers.api("user", "actfriend", "token", b[0], "charId", a[1], "act", "1");
    }

    static String group(String[] owner, String name, String members) throws Exception {
        return TestUsers.api("user", "creategroup", "token", owner[0], "charId", members, "groupname", name)
                .getAsJsonObject("data").get("g_number").getAsString();
    }

    static JsonArray data(String[] u, String a, String... kv) throws Exception {
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = u[0];
        System.arraycopy(kv, 0, all, 2, kv.length);
        JsonElement d = TestUsers.api("user", a, all).get("data");
        return d.isJsonArray() ? d.getAsJsonArray() : new JsonArray();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void addMembersFromFriendsNotInTheGroup() throws Exception {
        String[] a = user(), b = user(), c = user();
        friends(a, b);
        friends(a, c);
        String g = group(a, "G", b[1]);
        signIn(a);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class).putExtra("id", g)).setup().get();
        final AdapterView<?> lst = add.findViewById(R.id.lst);
        waitFor(() -> lst.getChildCount() == 1);
        assertEquals(c[2], text(lst.getChildAt(0), R.id.name));
        click(add.findViewById(R.id.ok));
        assertEquals("请选择好友！", ShadowToast.getTextOfLatestToast());
        click(lst.getChildAt(0).findViewById(R.id.check));
        click(add.findViewById(R.id.ok));
        waitFor(() -> add.isFinishing());
        assertEquals(3, data(a, "groupmember", "gId", g).size());
    }

    @Test
    public void connectionListenerIsRegisteredAtStart() throws Exception {
        Field f = EMClient.class.getDeclaredField("connectionListeners");
        f.setAccessible(true);
        boolean found = false;
        for (Object l : (List<?>) f.get(EMClient.getInstance())) {
            found |= l instanceof MyConnectionListener;
        }
        assertTrue(found);
    }
}
