/*
 * Drives the friend tab, chat, group-creation, member-add, member-delete and group screens under
 * Robolectric against the backend reached through TestUsers.api. Each test registers fresh users,
 * so no test sees another's friends, groups or messages. The static helpers first build
 * server-side state (users, friendships, groups, messages sent through the EMClient singleton),
 * then signIn fills MyApplication and logs the chat client in before a screen is built. The chat
 * client is one shared singleton and send logs it in as the sender, so the active chat identity is
 * whichever login ran last. Asynchronous results are awaited with waitFor, which alternates idling
 * the main looper with real sleeps so network threads can finish.
 */
package com.tallarel.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.fit.MainActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The friend tab and its chat and group screens, with two or three users on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendTabTest {
    /**
     * Callback that ignores every outcome, passed to each login call so the tests never block on
     * login completion. A failed login shows up later as a failed assertion rather than here.
     */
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
        // A fresh mobile number on each call gives a user with no friends, groups or messages left
        // over from earlier tests.
        String token = TestUsers.register(TestUsers.newMobile());
        JsonObject u = TestUsers.api("user", "userinfo", "token", token).getAsJsonObject("data");
        // Index 0 is the token every TestUsers.api call takes. Index 1 is the charId, used as the
        // chat login name and as the friend or group member id. Index 2 is the nickname that the
        // list rows display.
        return new String[] {token, u.get("charId").getAsString(), u.get("uNickname").getAsString()};
    }

    /** Signs u in as LoginActivity does: token, user, chat client. */
    static void signIn(String[] u) throws Exception {
        // These are static app fields, so signing in a second user in the same test replaces the
        // first for every screen built afterwards.
        MyApplication.token = u[0];
        MyApplication.updateUser(TestUsers.api("user", "userinfo", "token", u[0]).get("data").toString());
        // The chat client logs in under the charId, so messages addressed to u[1] reach this user.
        EMClient.getInstance().login(u[1], "", NONE);
    }

    /**
     * a sends a request and b answers it with act 1. The tests rely on this pair of calls making
     * the two users friends on both sides.
     */
    static void friends(String[] a, String[] b) throws Exception {
        TestUsers.api("user", "addfriend", "token", a[0], "charId", b[1]);
        TestUsers.api("user", "actfriend", "token", b[0], "charId", a[1], "act", "1");
    }

    /**
     * members is a comma-separated list of charIds, as the three-user tests build it. The returned
     * group number also serves as the group's chat conversation id, since messages are sent to it
     * and conversations are looked up by it.
     */
    static String group(String[] owner, String name, String members) throws Exception {
        return TestUsers.api("user", "creategroup", "token", owner[0], "charId", members, "groupname", name)
                .getAsJsonObject("data").get("g_number").getAsString();
    }

    /**
     * Prepends the token pair to the caller's key/value pairs. For example, data(a, "groupmember",
     * "gId", g) sends token, a's token, gId, g.
     */
    static JsonArray data(String[] u, String a, String... kv) throws Exception {
        String[] all = new String[kv.length + 2];
        all[0] = "token";
        all[1] = u[0];
        System.arraycopy(kv, 0, all, 2, kv.length);
        JsonElement d = TestUsers.api("user", a, all).get("data");
        // A data field that is not an array (such as JSON null or an object) becomes an empty
        // array, so size() checks read 0 instead of throwing.
        return d.isJsonArray() ? d.getAsJsonArray() : new JsonArray();
    }

    /**
     * Leaves the client logged in as from. A caller that then needs the recipient's view must log
     * in again, as the first test does before waiting for the group badge.
     */
    static void send(String[] from, String to, EMMessage.ChatType type, String text) {
        EMClient.getInstance().login(from[1], "", NONE);
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        m.setChatType(type);
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds, each advancing the main looper clock 20 ms and sleeping 20 ms of real
        // time, so about 10 s at most. The condition is checked before each round.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // One more check after the loop; if the condition still fails, the test fails here.
        assertTrue(done.call());
    }

    static void click(View v) {
        v.performClick();
        // Idling runs the work the click posted, such as adapter updates and activity starts,
        // before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(AdapterView<?> list, int i) {
        // The index is passed as both position and id. The row must already be laid out, because
        // getChildAt only sees attached children.
        list.performItemClick(list.getChildAt(i), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The next start of that screen. */
    static Intent started(Class<?> screen) throws Exception {
        // A one-element array lets the lambda keep its match across polls.
        final Intent[] found = {null};
        waitFor(() -> {
            // Drains queued start intents and discards those for other screens until one matches.
            // The loop stops once a match is found, so intents queued after it stay for the next
            // call.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent().getClassName().equals(screen.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static PopupWindow pop() {
        // Returns the latest popup shown anywhere in the app, so callers read it right after the
        // click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The chat started with it, once its EaseChatFragment shows. */
    static ChatActivity chat(Intent it) throws Exception {
        // setup runs create, start and resume, but the chat fragment adds its views later, so the
        // input box appearing marks the chat as ready.
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, it).setup().get();
        waitFor(() -> chat.findViewById(android.R.id.edit) != null);
        return chat;
    }

    static String say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(android.R.id.edit)).setText(text);
        // The click idles the looper, so the sent message is in the list before it is read back.
        // For example, with "在吗" already shown, saying "你好" returns "在吗\n你好\n".
        click(chat.findViewById(android.R.id.button1));
        return shown(chat);
    }

    /** The texts of the chat's messages, one a line. */
    static String shown(ChatActivity chat) {
        ViewGroup list = chat.findViewById(android.R.id.list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Takes the second child of each row as its text view. The group test clicks child 0
            // as the sender's avatar, so this depends on that row layout.
            s.append(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(1)).getText()).append('\n');
        }
        return s.toString();
    }

    @Test
    public void friendAndGroupListsShowUnreadAndOpenTheChat() throws Exception {
        String[] a = user(), b = user();
        friends(a, b);
        String g = group(a, "跑团", b[1]);
        send(b, a[1], EMMessage.ChatType.Chat, "在吗");
        signIn(a);
        MainActivity host = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "friend")).setup().get();
        final AdapterView<?> friends = host.findViewById(R.id.lst), groups = host.findViewById(R.id.glst);
        // Both lists must be loaded before any row is read. b's direct message gives the friend
        // row a count of 1, while the group row starts with its badge hidden.
        waitFor(() -> friends.getChildCount() == 1 && groups.getChildCount() == 1);
        assertEquals(b[2], text(friends.getChildAt(0), R.id.name));
        assertEquals("1", text(friends.getChildAt(0), R.id.num));
        assertEquals("跑团", text(groups.getChildAt(0), R.id.name));
        assertEquals(View.GONE, groups.getChildAt(0).findViewById(R.id.num).getVisibility());

        // a group message arrives: the group list is redrawn with its badge
        send(b, g, EMMessage.ChatType.GroupChat, "周末跑步");
        // send left the client logged in as b, so a logs in again; the group message then counts
        // as unread for a, which brings the badge back.
        EMClient.getInstance().login(a[1], "", NONE);
        waitFor(() -> groups.getChildAt(0).findViewById(R.id.num).getVisibility() == View.VISIBLE);

        tapRow(friends, 0);
        Intent it = started(ChatActivity.class);
        assertEquals(b[1], it.getStringExtra("userId"));
        // Across these tests, chatType 1 marks a one-to-one chat and 2 marks a group chat.
        assertEquals(1, it.getIntExtra("chatType", 0));
        ChatActivity chat = chat(it);
        assertEquals(b[2], ((TextView) chat.findViewById(R.id.name)).getText().toString());
        assertEquals("在吗\n你好\n", say(chat, "你好"));

        // a friend's chat is no stranger's: nothing goes to strangernews; b has one unread
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, data(a, "getstranger").size());
        EMClient.getInstance().login(b[1], "", NONE);
        // Read as b: a's reply "你好" is still unread on b's side.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(a[1]).getUnreadMsgCount());
    }

    @Test
    public void groupChatIsReadByTheOtherMemberAndOpensTheGroup() throws Exception {
        String[] a = user(), b = user();
        String g = group(a, "读书会", b[1]);
        signIn(a);
        // The group chat is opened directly, with the group number as userId, chatType 2, and a
        // given as owner.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", g).putExtra("chatType", 2).putExtra("owner", a[1]).putExtra("name", "读书会").putExtra("mytag", "0");
        ChatActivity chat = chat(it);
        assertEquals("大家好\n", say(chat, "大家好"));

        signIn(b);
        // On b's side, a's message counts as unread until the chat is built again from the same
        // intent; showing it clears the count.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(g).getUnreadMsgCount());
        chat = chat(it);
        assertEquals("大家好\n", shown(chat));
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(g).getUnreadMsgCount());
        // the other side's avatar opens their profile
        click(((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.list)).getChildAt(0)).getChildAt(0));
        assertEquals(a[1], started(FriendInfoActivity.class).getStringExtra("charID"));

        click(chat.findViewById(R.id.see));
        Intent group = started(GroupActivity.class);
        assertEquals(g, group.getStringExtra("id"));
        assertEquals("读书会", group.getStringExtra("gname"));

        // back is called directly with an arbitrary view. It must start MainActivity on the friend
        // tab and finish the chat.
        chat.back(chat.findViewById(R.id.see));
        assertEquals("friend", started(MainActivity.class).getStringExtra("tag"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void strangerChatIsReported() throws Exception {
        // No friends call is made, so b is a stranger to a. Sending a message must eventually
        // produce one entry in b's getstranger list.
        String[] a = user(), b = user();
        signIn(a);
        say(chat(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", b[1]).putExtra("chatType", 1).putExtra("name", b[2]).putExtra("mytag", "1")), "你好");
        waitFor(() -> data(b, "getstranger").size() == 1);
    }

    @Test
    public void createGroupWithPickedFriends() throws Exception {
        String[] a = user(), b = user(), c = user();
        friends(a, b);
        friends(a, c);
        signIn(a);
        CNGActivity cng = Robolectric.buildActivity(CNGActivity.class).setup().get();
        final AdapterView<?> lst = cng.findViewById(R.id.lst);
        // Friend rows appear with b first. Only b is checked, so the created group holds a and b,
        // and b comes second in the server's member list.
        waitFor(() -> lst.getChildCount() == 2);
        assertEquals(b[2], text(lst.getChildAt(0), R.id.name));
        click(lst.getChildAt(0).findViewById(R.id.check));
        click(cng.findViewById(R.id.ok));
        ((EditText) pop().getContentView().findViewById(R.id.edt)).setText("登山队");
        click(pop().getContentView().findViewById(R.id.ok));
        Intent it = started(ChatActivity.class);
        assertTrue(cng.isFinishing());
        assertEquals(2, it.getIntExtra("chatType", 0));
        assertEquals("登山队", it.getStringExtra("name"));
        JsonArray members = data(a, "groupmember", "gId", it.getStringExtra("userId"));
        assertEquals(2, members.size());
        assertEquals(b[1], members.get(1).getAsJsonObject().get("charId").getAsString());
    }

    /** Confirmed after the friend list request failed (the server no longer knows the user): nobody is picked. */
    @Test
    public void pickersWhoseListFailedChooseNobody() throws Exception {
        signIn(user());
        // The signed-in user is real, but the replaced token makes the friend-list request fail;
        // the toast awaited below marks that failure.
        MyApplication.token = "gone";
        CNGActivity cng = Robolectric.buildActivity(CNGActivity.class).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        click(cng.findViewById(R.id.ok));
        ((EditText) pop().getContentView().findViewById(R.id.edt)).setText("登山队");
        click(pop().getContentView().findViewById(R.id.ok));
        assertEquals("请选择好友！", ShadowToast.getTextOfLatestToast());
        // With nobody picked, the waiting dialog must not stay on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Toasts counted before the add-member screen loads, so the wait below sees that screen's
        // own failure toast and not the earlier one.
        int shown = ShadowToast.shownToastCount();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class).putExtra("id", "1")).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        click(add.findViewById(R.id.ok));
        assertEquals("请选择好友！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupMembersOfferAddFriendAndOwnerDissolves() throws Exception {
        String[] a = user(), b = user(), c = user();
        String g = group(a, "G", b[1] + "," + c[1]);
        signIn(b);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GroupActivity.class).putExtra("id", g).putExtra("owner", a[1]);
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, it).setup().get();
        final AdapterView<?> gdv = group.findViewById(R.id.gdv);
        // Five cells for a three-person group. The last is invisible because b is not the owner
        // named in the intent.
        waitFor(() -> gdv.getChildCount() == 5);
        assertEquals(View.INVISIBLE, gdv.getChildAt(4).getVisibility());
        // The cell at index 2 is expected to be c: its popup's add entry sends a friend invitation
        // that c receives as one type-3 message.
        click(gdv.getChildAt(2));
        click(pop().getContentView().findViewById(R.id.pop_add));
        waitFor(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, data(c, "getmessagecontent", "type", "3").size());
        // Cell 3 opens the add-member screen for this group.
        click(gdv.getChildAt(3));
        assertEquals(g, started(AddFriendActivity.class).getStringExtra("id"));
        // b is no owner: b leaves
        TextView delete = group.findViewById(R.id.delete);
        // The button text depends on whether the signed-in user is the owner named in the intent;
        // b gets the leave action.
        assertEquals("退出该群", delete.getText().toString());
        click(delete);
        assertEquals("friend", started(MainActivity.class).getStringExtra("tag"));
        assertEquals(0, data(b, "grouplist").size());

        signIn(a);
        // The same intent is rebuilt after signing in as the owner. The button now dissolves the
        // group, the screen finishes, and a has no groups left.
        GroupActivity owned = Robolectric.buildActivity(GroupActivity.class, it).setup().get();
        assertEquals("解散该群", ((TextView) owned.findViewById(R.id.delete)).getText().toString());
        click(owned.findViewById(R.id.delete));
        waitFor(() -> owned.isFinishing());
        assertEquals(0, data(a, "grouplist").size());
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
        // b is already a member, so only c is offered. Pressing ok with nothing checked shows the
        // pick-friend toast and adds no one.
        waitFor(() -> lst.getChildCount() == 1);
        assertEquals(c[2], text(lst.getChildAt(0), R.id.name));
        click(add.findViewById(R.id.ok));
        assertEquals("请选择好友！", ShadowToast.getTextOfLatestToast());
        click(lst.getChildAt(0).findViewById(R.id.check));
        click(add.findViewById(R.id.ok));
        waitFor(() -> add.isFinishing());
        // Three members: a, b and the newly added c.
        assertEquals(3, data(a, "groupmember", "gId", g).size());
    }

    @Test
    public void removeOneMemberFoundBySearch() throws Exception {
        String[] a = user(), b = user(), c = user();
        String g = group(a, "G", b[1] + "," + c[1]);
        signIn(a);
        DeleteActivity del = Robolectric.buildActivity(DeleteActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeleteActivity.class)
                .putExtra("id", g).putExtra("owner", a[1]).putExtra("gname", "G")).setup().get();
        final AdapterView<?> lst = del.findViewById(R.id.lst);
        waitFor(() -> lst.getChildCount() == 3);
        EditText search = del.findViewById(R.id.search);
        // Typing c's nickname filters the three member rows down to one. Removing it returns to
        // the group chat and leaves two members.
        search.setText(c[2]);
        waitFor(() -> lst.getChildCount() == 1);
        click(lst.getChildAt(0).findViewById(R.id.check));
        click(del.findViewById(R.id.ok));
        Intent it = started(ChatActivity.class);
        assertEquals(2, it.getIntExtra("chatType", 0));
        assertEquals("G", it.getStringExtra("name"));
        assertEquals(g, it.getStringExtra("userId"));
        assertEquals(2, data(a, "groupmember", "gId", g).size());
    }

    @Test
    public void twoPickedMembersRemoveNone() throws Exception {
        String[] a = user(), b = user(), c = user();
        String g = group(a, "G", b[1] + "," + c[1]);
        signIn(a);
        DeleteActivity del = Robolectric.buildActivity(DeleteActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeleteActivity.class)
                .putExtra("id", g).putExtra("owner", a[1]).putExtra("gname", "G")).setup().get();
        final AdapterView<?> lst = del.findViewById(R.id.lst);
        waitFor(() -> lst.getChildCount() == 3);
        click(lst.getChildAt(1).findViewById(R.id.check));
        click(lst.getChildAt(2).findViewById(R.id.check));
        // Two checked members are refused with a toast. The fixed idle rounds that follow give any
        // stray request time to reach the server before all three members are counted.
        click(del.findViewById(R.id.ok));
        assertTrue(ShadowToast.showedToast("亲！每次只能删除一个好友哦！"));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, data(a, "groupmember", "gId", g).size());
    }

    @Test
    public void friendTabGoneIgnoresTheNextUsersMessages() throws Exception {
        String[] a = user(), b = user(), c = user();
        signIn(a);
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "friend")).setup();
        FriendFragment tab = (FriendFragment) host.get().getSupportFragmentManager().findFragmentByTag(FriendFragment.TAG);
        // Waits for the tab's userInfoBeen to be set, so its loading has finished before the
        // screen is destroyed.
        waitFor(() -> tab.userInfoBeen != null);
        // The test has no assertion. It passes as long as delivering a message to the next
        // signed-in user and idling the looper raise no exception after the tab is gone.
        host.pause().stop().destroy();
        signIn(b);
        send(c, b[1], EMMessage.ChatType.Chat, "你好");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void friendsChatFromTheHomeTabIsNoStrangers() throws Exception {
        String[] a = user(), b = user();
        friends(a, b);
        signIn(a);
        // MainActivity is built with no tag, so the friend list in MyApplication.myFriend is
        // filled from the home screen. The chat must use that list so that b gets no stranger
        // entry.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MyApplication.myFriend.size() == 1 && MyApplication.myFriend.get(0).getCharId().equals(b[1]));
        say(chat(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", b[1]).putExtra("chatType", 1).putExtra("name", b[2]).putExtra("mytag", "1")), "你好");
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, data(b, "getstranger").size());
    }

    @Test
    public void connectionListenerIsRegisteredAtStart() throws Exception {
        // Reads EMClient's private connectionListeners list by reflection. A MyConnectionListener
        // must be there before any screen is built in this test.
        Field f = EMClient.class.getDeclaredField("connectionListeners");
        f.setAccessible(true);
        boolean found = false;
        for (Object l : (List<?>) f.get(EMClient.getInstance())) {
            found |= l instanceof MyConnectionListener;
        }
        assertTrue(found);
    }
}
