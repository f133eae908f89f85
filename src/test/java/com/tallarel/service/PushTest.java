/*
 * Exercises the push path. A message handed to PushManager's deliver starts DemoIntentService,
 * which the test builds and runs itself. Its effects are then read back as feedback records,
 * broadcasts, the "push" preference, MyCount's counter, notifications and log lines under tag 333.
 * setUp makes the badge action resolvable before each test. MyCount is a singleton whose count
 * outlives a test, so tests either compare against the value read at their start or set it first.
 * The last test ties the mine page's push_dot to pushes and to MyMessageActivity.
 */
package com.tallarel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.tallarel.TestUsers;
import com.tallarel.fit.LoginActivity;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.me.MyMessageActivity;
import com.tallarel.utils.MyCount;
import com.tallarel.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Badge updates go out with this action. badges() collects their badge_count extras in order.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a launcher that takes badge counts, as on a device
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "launcher";
        launcher.activityInfo.name = "launcher.Badge";
        // Registers an activity that resolves BADGE in the shadow package manager, so the badge
        // intent has a target.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);
    }

    /** What the push channel does: hand the message to the registered intent service, which handles it. */
    private void push(Serializable message) {
        // Cleared so the next started service is the one this deliver starts.
        shadowOf(app).clearStartedServices();
        PushManager.getInstance().deliver(app, message);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DemoIntentService.class.getName(), started.getComponent().getClassName());
        // The intent service is built from the captured intent, and handleIntent runs it on this
        // thread. Idling then runs what it posted to the main thread.
        Robolectric.buildIntentService(DemoIntentService.class, started).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Integer> badges() {
        List<Integer> counts = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // -1 stands in for an intent that carries no badge_count.
            if (BADGE.equals(i.getAction())) counts.add(i.getIntExtra("badge_count", -1));
        }
        return counts;
    }

    private boolean broadcast(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void pushedMessageNotifiesAndOpensMessages() throws Exception {
        // Counts are compared against this start value, since count is shared state.
        int before = MyCount.getInstance().count;
        push(new GTTransmitMessage("app", "t1", "m1", "{\"eventtitle\":\"新消息\",\"eventcontent\":\"有人加你为好友\"}".getBytes(StandardCharsets.UTF_8), "com.tallarel.fit", "cid"));
        push(new GTTransmitMessage("app", "t2", "m2", "{\"eventtitle\":\"第二条\",\"eventcontent\":\"内容二\"}".getBytes(StandardCharsets.UTF_8), "com.tallarel.fit", "cid"));

        // Each handled message records a feedback entry of the form taskId:messageId:90001.
        assertTrue(PushManager.getInstance().getFeedbacks().contains("t1:m1:90001"));
        assertTrue(PushManager.getInstance().getFeedbacks().contains("t2:m2:90001"));
        assertTrue(broadcast("update_view"));
        assertEquals("1", PreferencesUtil.getString(app, "push"));
        assertEquals(before + 2, MyCount.getInstance().count);
        // One badge broadcast per message, each carrying the running count.
        assertEquals(List.of(before + 1, before + 2), badges());

        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size()); // id 0: the second push replaces the first
        Notification n = shown.get(0);
        assertEquals("第二条", shadowOf(n).getContentTitle().toString());
        assertEquals("内容二", shadowOf(n).getContentText().toString());
        // The notification uses the app's myicon, and sending its contentIntent opens
        // MyMessageActivity.
        assertEquals(R.mipmap.myicon, n.getSmallIcon().getResId());

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MyMessageActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pushWithoutPayloadOnlyLogs() {
        int before = MyCount.getInstance().count;
        // A null payload is only logged. Nothing is broadcast, "push" still reads empty, the count
        // stays, and no notification is shown.
        push(new GTTransmitMessage("app", "t3", "m3", null, "com.tallarel.fit", "cid"));

        assertTrue(ShadowLog.getLogsForTag("333").stream().anyMatch(l -> l.msg.equals("receiver payload = null")));
        assertFalse(broadcast("update_view"));
        assertEquals("", PreferencesUtil.getString(app, "push"));
        assertEquals(before, MyCount.getInstance().count);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void commandResultsAreLoggedAndRead() {
        // Command results are only logged: a set-tag result logs its sn, code and text, while the
        // feedback command logs its class name after "onReceiveCommandResult ->".
        push(new SetTagCmdMessage("sn1", "20003"));
        push(new FeedbackCmdMessage("app", "t1", "90001", "ok", 1L, "cid"));

        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("333")) logs.add(l.msg);
        assertTrue(logs.contains("settag result sn = sn1, code = 20003, text = 设置标签失败, 标签重复"));
        assertTrue(logs.stream().anyMatch(m -> m.startsWith("onReceiveCommandResult -> " + FeedbackCmdMessage.class.getName())));
    }

    @Test
    public void startUpRegistersServicesAndLogInBindsAlias() throws Exception {
        // Starting the application already launched DemoPushService and registered it with
        // PushManager.
        assertEquals(DemoPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DemoPushService.class, PushManager.getInstance().getPushService());
        String mobile = TestUsers.newMobile();
        TestUsers.register(mobile);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.pwd)).setText(TestUsers.PASSWORD);
        login.findViewById(R.id.login).performClick();
        // Up to 500 rounds of 20 ms, about 10 s, for login to finish.
        for (int i = 0; i < 500 && !login.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(login.isFinishing());
        String charId = com.tallarel.app.MyApplication.userInfoBean.getCharId();
        // After login, PushManager's alias is the user's charId.
        assertEquals(charId, PushManager.getInstance().getAlias());
    }

    @Test
    public void badgeClearedOnTrimMemoryAndTerminate() {
        // Both onTrimMemory with TRIM_MEMORY_UI_HIDDEN and onTerminate reset the count to 0, each
        // sending one badge broadcast of 0.
        MyCount.getInstance().count = 3;
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertEquals(0, MyCount.getInstance().count);
        MyCount.getInstance().count = 2;
        app.onTerminate();
        assertEquals(0, MyCount.getInstance().count);
        assertEquals(List.of(0, 0), badges());
    }

    @Test
    public void minePageMarksPushesUntilMessagesOpened() throws Exception {
        TestUsers.signIn();
        Intent mine = new Intent(app, MainActivity.class).putExtra("tag", "mine");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mine).setup();
        View dot = main.get().findViewById(R.id.push_dot);
        // The dot stays hidden until a push arrives.
        assertEquals(View.GONE, dot.getVisibility());
        push(new GTTransmitMessage("app", "t4", "m4", "{\"eventtitle\":\"a\",\"eventcontent\":\"b\"}".getBytes(StandardCharsets.UTF_8), "com.tallarel.fit", "cid"));
        // The open page shows the dot as soon as the push is handled, and a page created
        // afterwards shows it too.
        assertEquals(View.VISIBLE, dot.getVisibility());
        MainActivity later = Robolectric.buildActivity(MainActivity.class, mine).setup().get();
        assertEquals(View.VISIBLE, later.findViewById(R.id.push_dot).getVisibility());

        // Creating MyMessageActivity while main is paused clears the mark, so the dot hides when
        // main resumes.
        main.pause();
        Robolectric.buildActivity(MyMessageActivity.class).create();
        main.resume();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
