/*
 * Drives the mine page's screens end to end under Robolectric. Each test signs a user in through
 * TestUsers, which leaves that user in MyApplication, and seeds server state with api. It then
 * opens MainActivity on its mine page, taps an entry and starts the activity that entry launched.
 * Server replies are handled on other threads, so pump keeps idling the main looper until a
 * condition holds, and the assertions come only after that. Each result is checked in up to three
 * places: on the views, in MyApplication's user or the "json" preference, and by reading the
 * server back through api.
 */
package com.tallarel.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.friend.ChatActivity;
import com.tallarel.utils.JsonUtils;
import com.tallarel.utils.PreferencesUtil;
import com.tallarel.view.PhotoPop;
import com.tallarel.view.TagDelView;
import com.tallarel.view.TagView;
import com.tallarel.view.layouts.FlowLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The mine page's screens, each opened from MainActivity's mine page and driven against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Polls done for up to 10 s. Each round runs every task queued on the main looper, then sleeps
     * 20 ms so background requests can post their replies. The final assert checks done once more,
     * so a condition that turns true during the last sleep still passes, and one that never holds
     * fails the test.
     */
    static void pump(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idling after the click runs whatever the click posted, such as a popup or a started
     * activity, before the caller looks. Network work the click starts still needs pump.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // the current layout lacks the id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the activity the intent names, checking it is c. */
    static <T extends Activity> T start(Intent it, Class<T> c) {
        // Checks the intent's own target against c before building c from it, so an entry that
        // opens a different screen fails here. setup() takes the activity through create, start,
        // resume and visible, with the intent's extras.
        assertEquals(c.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(c, it).setup().get();
    }

    /** Taps an entry of MainActivity's mine page and starts the screen it opens. */
    static <T extends Activity> T fromMine(int entry, Class<T> c) {
        // The "tag" extra set to "mine" selects the page where the entry ids used by callers are
        // looked up.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "mine");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, it).setup().get();
        click(m.findViewById(entry));
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only activities started after this one.
        return start(shadowOf(m).getNextStartedActivity(), c);
    }

    /** Row position of a RecyclerView, bound outside of layout. */
    static View row(RecyclerView rv, int position) {
        // Creates and binds a fresh holder through the adapter, so this works whether or not the
        // RecyclerView has been laid out. The returned view is not attached, but clicks on it
        // still run the listeners bound to it.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    /** Another registered user: its userinfo plus "token". */
    static JsonObject other() throws Exception {
        // Every call registers a new mobile, so two calls give two distinct users. The token is
        // added so tests can also act as that user.
        String t = TestUsers.register(TestUsers.newMobile());
        JsonObject u = TestUsers.api("user", "userinfo", "token", t).getAsJsonObject("data");
        u.addProperty("token", t);
        return u;
    }

    static JsonElement api(String token, String c, String a, String... kv) throws Exception {
        // Puts "token" and its value in front of the caller's pairs. For example, api(t, "user",
        // "userinfo") sends ["token", t].
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = token;
        System.arraycopy(kv, 0, all, 2, kv.length);
        JsonObject r = TestUsers.api(c, a, all);
        // The whole reply is the assertion message, so a failing call shows what the server
        // answered. Only "data" is returned.
        assertEquals(r.toString(), 1, r.get("code").getAsInt());
        return r.get("data");
    }

    static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    /** The labels screen of a new signed-in user holding 标签1 to 标签6. */
    static MyLabelActivity sixLabels() throws Exception {
        String token = TestUsers.signIn();
        // The six labels are created on the server first. updateUser then loads the resulting
        // userinfo into MyApplication, so the screen opens with all six already in the shared
        // user.
        for (int i = 1; i <= 6; i++) api(token, "user", "creatlabel", "lName", "标签" + i, "lSign", "1");
        MyApplication.updateUser(api(token, "user", "userinfo").toString());
        return fromMine(R.id.me_label, MyLabelActivity.class);
    }

    @Test
    public void labelsSaveReplaceOldestAtSixAndDelete() throws Exception {
        MyLabelActivity a = sixLabels();
        String token = MyApplication.token;
        FlowLayout flow = a.findViewById(R.id.flow);
        // Chips follow creation order, oldest first.
        assertEquals("标签1", ((TagDelView) flow.getChildAt(0)).getName());

        ((EditText) a.findViewById(R.id.edtSearch)).setText("摄影");
        // rbtXu picks the new label's type, which the chip later shows as 需.
        click(a.findViewById(R.id.rbtXu));
        click(a.findViewById(R.id.btnSubmit));
        // Index 5 is the sixth chip. Once the new label sits there while the list is still full,
        // one of the old labels has been dropped to make room.
        pump(() -> flow.getChildAt(5) instanceof TagDelView && "摄影".equals(((TagDelView) flow.getChildAt(5)).getName()));
        assertEquals("需", ((TagDelView) flow.getChildAt(5)).getType());
        // Adding at six dropped the oldest: 标签1 is gone and 标签2 now leads.
        assertEquals("标签2", ((TagDelView) flow.getChildAt(0)).getName());

        // Deleting the first chip removes 标签2. The pump ends when the sixth child is a plain
        // TagView rather than a TagDelView, so only five labels remain.
        click(flow.getChildAt(0).findViewById(R.id.delete));
        pump(() -> flow.getChildAt(5) instanceof TagView);
        // The server agrees with the screen. 标签3 leads, and the last label, the new one, is stored
        // with lSign "3", while the seeded ones were created with "1".
        JsonArray labels = api(token, "user", "userinfo").getAsJsonObject().getAsJsonArray("uLabels");
        assertEquals(5, labels.size());
        assertEquals("标签3", s(labels.get(0).getAsJsonObject(), "lName"));
        assertEquals("3", s(labels.get(4).getAsJsonObject(), "lSign"));
        // The screen also rewrote the "json" preference. It is parsed back into UserInfoBean to
        // check that the persisted copy holds the same five labels, with the new one last.
        UserInfoBean saved = JsonUtils.fromJson(PreferencesUtil.getString(a, "json"), UserInfoBean.class);
        assertEquals(5, saved.getULabels().size());
        assertEquals("摄影", saved.getULabels().get(4).getlName());
    }

    /** At six labels the oldest goes first; when the new one is then refused, the screen and the saved user show five. */
    @Test
    public void labelRefusedAfterTheOldestWentShowsFive() throws Exception {
        MyLabelActivity a = sixLabels();
        FlowLayout flow = a.findViewById(R.id.flow);
        ((EditText) a.findViewById(R.id.edtSearch)).setText(" ");
        // No type is chosen and the name is blank. The pump ends on the refusal toast, and the
        // checks that follow read the state left after it.
        click(a.findViewById(R.id.btnSubmit));
        pump(() -> "请输入标签名".equals(ShadowToast.getTextOfLatestToast()));
        // The sixth child is already a TagView and 标签2 leads, so 标签1 was dropped even though
        // nothing was added.
        assertTrue(flow.getChildAt(5) instanceof TagView);
        assertEquals("标签2", ((TagDelView) flow.getChildAt(0)).getName());
        assertEquals(5, JsonUtils.fromJson(PreferencesUtil.getString(a, "json"), UserInfoBean.class).getULabels().size());
    }

    @Test
    public void certificatesUploadAndHide() throws Exception {
        String token = TestUsers.signIn();
        // Seeds one certificate with cType 1 before the screen opens.
        api(token, "user", "addcert", "cType", "1", "images", "http://www.server.example/files/x.png");
        NewAActivity a = fromMine(R.id.me_cert, NewAActivity.class);
        // Waits for both the upload token and the loaded list, in which adapter1 counts 2. A pick
        // made before both arrive could not be checked against them.
        pump(() -> a.token != null && a.adapter1.getItemCount() == 2);

        click(row(a.rcyZige, 0)); // the add cell of 资格
        // pop_xc in the popup that the cell opened starts a picker for result. Its intent is kept
        // so the reply can be matched to the same request.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_xc));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A real 200x100 PNG is written into the cache, so the screen gets a file path with actual
        // image bytes to upload.
        File f = new File(a.getCacheDir(), "cert.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult answers the request the picker was started with, as a gallery app would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        pump(() -> a.adapter2.getItemCount() == 2);
        // The uploaded certificate's image URL is urlpre followed by a slash and the upload's key.
        assertTrue(a.twoList.get(0).getCImages().startsWith(a.urlpre + "/"));
        // callOnActivityResult skips looking up a started intent, so the gallery request code is
        // passed directly.
        shadowOf(a).callOnActivityResult(PhotoPop.PHOTO_REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7"))); // no file path: nothing is uploaded
        // No view marks that nothing happened, so the looper runs for a fixed 25 rounds, about
        // half a second, before checking that twoList still has one entry.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, a.twoList.size());

        // While imgSetting is on, each photo row shows a status label that starts at 公开 and flips
        // to 隐藏 when tapped. A second tap on imgSetting sends the statuses.
        click(a.imgSetting);
        // The first rcyXueli row is the seeded certificate, built through row.
        View photo = row(a.rcyXueli, 0);
        TextView status = photo.findViewById(R.id.status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("公开", status.getText().toString());
        click(status);
        assertEquals("隐藏", status.getText().toString());
        click(a.imgSetting);
        // MyApplication's user is refreshed after the save and holds both certificates.
        pump(() -> MyApplication.userInfoBean.getUCerts().size() == 2);
        JsonArray certs = api(token, "user", "userinfo").getAsJsonObject().getAsJsonArray("uCerts");
        assertEquals(2, certs.size());
        // Only the certificate hidden on screen, the seeded cType 1 one, is stored with status
        // "1". The uploaded one keeps "0".
        for (JsonElement c : certs) {
            JsonObject o = c.getAsJsonObject();
            assertEquals(s(o, "cType").equals("1") ? "1" : "0", s(o, "status"));
        }
        // The server lists the uploaded certificate second, after the seeded one.
        assertEquals(a.twoList.get(0).getCImages(), s(certs.get(1).getAsJsonObject(), "cImages"));
    }

    @Test
    public void certificatePhotoReplaced() throws Exception {
        String token = TestUsers.signIn();
        api(token, "user", "addcert", "cType", "1", "images", "http://www.server.example/files/x.png");
        NewAActivity a = fromMine(R.id.me_cert, NewAActivity.class);
        // This test counts rcyXueli's attached children, so the pump also waits until the list has
        // been laid out. Child 0 is the seeded certificate's row.
        pump(() -> a.token != null && a.rcyXueli.getChildCount() == 2);
        // Tapping an existing photo rather than the add cell makes the upload below replace that
        // certificate's image in place.
        click(a.rcyXueli.getChildAt(0).findViewById(R.id.photo));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_xc));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = new File(a.getCacheDir(), "cert2.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Done once oneList's first image no longer ends in the seeded /x.png. adapter1 still
        // counts 2, and the server still has one certificate, now carrying the new URL.
        pump(() -> !a.oneList.get(0).getCImages().endsWith("/x.png"));
        assertEquals(2, a.adapter1.getItemCount());
        JsonArray certs = api(token, "user", "userinfo").getAsJsonObject().getAsJsonArray("uCerts");
        assertEquals(1, certs.size());
        assertEquals(a.oneList.get(0).getCImages(), s(certs.get(0).getAsJsonObject(), "cImages"));
    }

    @Test
    public void signInOncePerDay() throws Exception {
        TestUsers.signIn();
        SignActivity a = fromMine(R.id.me_sign, SignActivity.class);
        // A fresh user's score reads 我的积分:0. It arrives by request, so it is waited for before
        // anything is tapped.
        pump(() -> text(a, R.id.txt_score).equals("我的积分:0"));
        click(a.findViewById(R.id.btn_submit)); // empty text: nothing is sent
        // A fixed wait of about half a second, because nothing on screen changes when no request
        // is sent.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // txt_add still hidden shows that no sign-in was recorded.
        assertEquals(View.GONE, a.findViewById(R.id.txt_add).getVisibility());
        ((EditText) a.findViewById(R.id.edt)).setText("今天跑了五公里");
        click(a.findViewById(R.id.btn_submit));
        // txt_add appearing marks the accepted sign-in, after which btn_submit is disabled.
        pump(() -> a.findViewById(R.id.txt_add).getVisibility() == View.VISIBLE);
        assertFalse(a.findViewById(R.id.btn_submit).isEnabled());

        // A second screen opened the same day loads its state from the server: score 10, submit
        // button and text field disabled, and the text entered earlier shown.
        SignActivity b = fromMine(R.id.me_sign, SignActivity.class);
        pump(() -> text(b, R.id.txt_score).equals("我的积分:10"));
        assertFalse(b.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(b.findViewById(R.id.edt).isEnabled());
        assertEquals("今天跑了五公里", ((EditText) b.findViewById(R.id.edt)).getText().toString());
    }

    @Test
    public void followsAndBlacklist() throws Exception {
        String token = TestUsers.signIn();
        // Two fresh users: one is followed and one is blacklisted through black/deluser.
        JsonObject followed = other(), blocked = other();
        api(token, "follow", "addfollow", "charId", s(followed, "charId"));
        api(token, "black", "deluser", "charId", s(blocked, "charId"));
        MyCareListActivity care = fromMine(R.id.me_care, MyCareListActivity.class);
        // Each list holds exactly its one user, and the row shows that user's nickname.
        pump(() -> care.adapter.getItemCount() == 1);
        assertEquals(s(followed, "uNickname"), ((TextView) row(care.recyclerview, 0).findViewById(R.id.name)).getText().toString());
        MyBlackListActivity black = fromMine(R.id.me_black, MyBlackListActivity.class);
        pump(() -> black.adapter.getItemCount() == 1);
        assertEquals(s(blocked, "uNickname"), ((TextView) row(black.recyclerview, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void messagesCountedAndAnswered() throws Exception {
        String token = TestUsers.signIn();
        String me = MyApplication.userInfoBean.getCharId();
        // Four users each leave one kind of message for me: a friend request, a request to view my
        // certificates, an answer to my own friend request, and a chat.
        JsonObject asker = other(), viewer = other(), answerer = other(), stranger = other();
        api(s(asker, "token"), "user", "addfriend", "charId", me);
        api(s(viewer, "token"), "user", "applyviewcert", "charId", me);
        api(token, "user", "addfriend", "charId", s(answerer, "charId"));
        api(s(answerer, "token"), "user", "actfriend", "charId", me, "act", "1");
        // The callback ignores every login outcome, and the test does not wait on it.
        EMCallBack cb = new EMCallBack() {
            public void onSuccess() {}
            public void onError(int code, String message) {}
            public void onProgress(int progress, String status) {}
        };
        // Logging in as the stranger makes the chat message come from them. strangernews is called
        // with the stranger as uCharId and me as iCharId, and logging back in as me restores the
        // client for the screens.
        EMClient.getInstance().login(s(stranger, "charId"), "x", cb);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", me));
        api(s(stranger, "token"), "user", "strangernews", "uCharId", s(stranger, "charId"), "iCharId", me);
        EMClient.getInstance().login(me, "x", cb);

        MyMessageActivity a = fromMine(R.id.me_message, MyMessageActivity.class);
        // All four unread markers, one per message kind, must show before any count is read.
        pump(() -> a.unRed1.getVisibility() == View.VISIBLE && a.unRead2.getVisibility() == View.VISIBLE
                && a.unRead3.getVisibility() == View.VISIBLE && a.unRead4.getVisibility() == View.VISIBLE);
        // Section 3 counts the single pending friend request, the asker's.
        assertEquals("1", a.unRead3.getText().toString());
        assertEquals("您有新的好友认证", a.txtContent3.getText().toString());

        // ll3 opens the friend requests. Agreeing to the only row sets its isagree to "1", and the
        // server's friend list then includes the asker.
        click(a.ll3);
        MsgAgreeFriendActivity agree = start(shadowOf(a).getNextStartedActivity(), MsgAgreeFriendActivity.class);
        pump(() -> agree.list.size() == 1);
        // getView with a null convertView builds the ListView row directly, as row does for
        // RecyclerViews.
        click(agree.adapter.getView(0, null, agree.lst).findViewById(R.id.agree));
        pump(() -> "1".equals(agree.list.get(0).getIsagree()));
        assertTrue(api(token, "user", "friendlist").toString().contains(s(asker, "charId")));

        click(a.ll4);
        // ll4 opens the certificate-view requests. After agreeing, the viewer's memberinfo about
        // me reports isApplyCert 2.
        MsgLookInfoActivity look = start(shadowOf(a).getNextStartedActivity(), MsgLookInfoActivity.class);
        pump(() -> look.list.size() == 1);
        click(look.adapter.getView(0, null, look.lst).findViewById(R.id.agree));
        pump(() -> "1".equals(look.list.get(0).getIsagree()));
        assertEquals(2, api(s(viewer, "token"), "user", "memberinfo", "charId", me).getAsJsonObject().get("isApplyCert").getAsInt());

        // ll1 lists answers to my own requests. A long press on the row deletes it, both on screen
        // and on the server, which then returns no type 1 content.
        click(a.ll1);
        MsgAddFriendActivity answers = start(shadowOf(a).getNextStartedActivity(), MsgAddFriendActivity.class);
        pump(() -> answers.list.size() == 1);
        assertEquals(s(answerer, "uNickname") + "同意了你的好友申请", answers.list.get(0).getContent());
        answers.lst.getOnItemLongClickListener().onItemLongClick(answers.lst, null, 0, 0);
        pump(answers.list::isEmpty);
        assertEquals(0, api(token, "user", "getmessagecontent", "type", "1").getAsJsonArray().size());

        click(a.ll2);
        // ll2 is started for result, so its reply can be fed back below to make the messages
        // screen refresh its unread marker.
        Intent chats = shadowOf(a).getNextStartedActivityForResult().intent;
        MsgNewActivity news = start(chats, MsgNewActivity.class);
        // The first conversation row shows the stranger's nickname and an unread count of 1.
        pump(() -> ((TextView) news.adapter.getView(0, null, news.lst).findViewById(R.id.name)).getText().toString().equals(s(stranger, "uNickname")));
        assertEquals("1", ((TextView) news.adapter.getView(0, null, news.lst).findViewById(R.id.num)).getText().toString());
        // Tapping the row opens the chat with the stranger's charId as "userId" and their nickname
        // as "name".
        shadowOf(news.lst).performItemClick(0);
        Intent chat = shadowOf(news).getNextStartedActivity();
        assertEquals(s(stranger, "charId"), chat.getStringExtra("userId"));
        assertEquals(s(stranger, "uNickname"), chat.getStringExtra("name"));
        start(chat, ChatActivity.class); // the chat marks the conversation read
        // Even a cancelled result makes the messages screen refresh. With the chat now read,
        // unRead2 is hidden.
        shadowOf(a).receiveResult(chats, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, a.unRead2.getVisibility());
    }

    @Test
    public void noticesOpenRequestAndMessage() throws Exception {
        String token = TestUsers.signIn();
        String me = MyApplication.userInfoBean.getCharId();
        // The refuser turns down my request, so there are two notices: that refusal and the
        // asker's request.
        JsonObject asker = other(), refuser = other();
        api(s(asker, "token"), "user", "addfriend", "charId", me);
        api(token, "user", "addfriend", "charId", s(refuser, "charId"));
        api(s(refuser, "token"), "user", "actfriend", "charId", me, "act", "2");
        MActivity a = fromMine(R.id.me_notice, MActivity.class);
        pump(() -> a.messages != null && a.messages.size() == 2);

        // Row 0 is the refusal, shown in MDisplayActivity under the title 好友通知.
        a.lst.performItemClick(null, 0, 0);
        MDisplayActivity d = start(shadowOf(a).getNextStartedActivity(), MDisplayActivity.class);
        assertEquals("好友通知", text(d, R.id.title));
        assertEquals(s(refuser, "uNickname") + "拒绝了你的好友申请", text(d, R.id.text));

        // Row 1 is the asker's request, which opens AcceptActivity for result.
        a.lst.performItemClick(null, 1, 1);
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        // Only create() runs at first, so accept can be tapped before the asker's profile has
        // loaded. The accept must still reach the server.
        ActivityController<AcceptActivity> shown = Robolectric.buildActivity(AcceptActivity.class, it).create();
        AcceptActivity acc = shown.get();
        click(acc.accept); // before the asker's profile has come
        // Once the rest of the lifecycle runs, the toast confirms the accept, the profile name
        // appears, refuse reads 已同意, and the asker is on my friend list.
        shown.start().resume().visible();
        pump(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        pump(() -> text(acc, R.id.name).equals(s(asker, "uNickname")));
        assertEquals("已同意", text(acc, R.id.refuse));
        assertTrue(api(token, "user", "friendlist").toString().contains(s(asker, "charId")));
        // back finishes the screen. Feeding its result to MActivity makes the second notice's type
        // turn to "1".
        acc.back(acc.refuse);
        assertTrue(acc.isFinishing());
        shadowOf(a).receiveResult(it, 0, null);
        pump(() -> "1".equals(a.messages.get(1).getType()));
    }
}
