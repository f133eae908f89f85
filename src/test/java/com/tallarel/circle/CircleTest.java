/*
 * Drives the circle feed, note detail, like lists and new-post screens under Robolectric. Users,
 * posts and likes are first created directly through TestUsers.api, then signIn puts one user in
 * MyApplication, and the screens are opened by clicking from MainActivity. Server answers come in
 * the background, so waitFor repeatedly advances the main looper and sleeps in real time until a
 * condition holds. In the feed and circle lists, row 0 carries the header views (txt_zan,
 * head_small) and notes start at row 1, newest first, ten to a page: 11 items means the header
 * plus one page.
 */
package com.tallarel.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.MainActivity;
import com.tallarel.fit.R;
import com.tallarel.friend.PhotosActivity;
import com.tallarel.me.SettActivity;
import com.tallarel.view.PhotoPop;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The circle tab and its screens, with two users posting and liking on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    /** A new user: {token, charId, nickname}. */
    static String[] user() throws Exception {
        // Registers a fresh mobile and reads its profile; callers rely on the order u[0] token,
        // u[1] charId, u[2] nickname.
        String token = TestUsers.register(TestUsers.newMobile());
        JsonObject u = TestUsers.api("user", "userinfo", "token", token).getAsJsonObject("data");
        return new String[] {token, u.get("charId").getAsString(), u.get("uNickname").getAsString()};
    }

    /**
     * Posts as u and returns the new note's id from data.id; images is a JSON array string, "[]"
     * for a note without photos.
     */
    static String post(String[] u, String content, String images) throws Exception {
        return TestUsers.api("note", "addnote", "token", u[0], "content", content, "images", images).getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * Likes note nid as u; the note's author sees it as an unread like.
     */
    static void like(String[] u, String nid) throws Exception {
        TestUsers.api("fabulous", "add", "token", u[0], "nid", nid);
    }

    /**
     * Must run before main(): the screens read the static token and profile that these two lines
     * set.
     */
    static void signIn(String[] u) throws Exception {
        MyApplication.token = u[0];
        MyApplication.updateUser(TestUsers.api("user", "userinfo", "token", u[0]).get("data").toString());
    }

    /**
     * Up to 300 rounds, each of 20 ms of looper time and 20 ms of real time, so about 6 s before
     * the final assert fails the test; the condition is called once per round plus once more, so
     * it may scroll or query the server.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            // idleFor moves the paused looper's clock, which runs delayed posts as well as due
            // ones; the sleep gives background requests real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * The 20 ms idle runs whatever the click posted, including short delays, before the caller
     * asserts.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity consumes the intent, so each started screen can be taken only once;
     * building from that same intent hands its extras to the new activity.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(type, it).setup().get();
    }

    /** Row pos of a list, laid out. */
    static View row(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition is null for a row not laid out, so the row is scrolled
        // to and the looper idled first; scrolling to the last loaded row also triggers loading
        // the next page.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Shows the circle tab of m; returns its feed. */
    static RecyclerView feed(MainActivity m) {
        // The fragment is only found by CircleFragment.TAG once the tab click has added it.
        click(m.findViewById(R.id.tab_circle));
        return m.getSupportFragmentManager().findFragmentByTag(CircleFragment.TAG).getView().findViewById(R.id.recyclerview);
    }

    /** The mine page's 我的圈子. */
    static MineCircleListActivity myCircle(MainActivity m) {
        click(m.findViewById(R.id.tab_mine));
        click(m.findViewById(R.id.me_circle));
        return next(m, MineCircleListActivity.class);
    }

    /**
     * Tag "0" opens the first tab, as MainActivityTest checks against MainActivity.TAGS.
     */
    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "0")).setup().get();
    }

    /** A finger pulling the list of a refresh layout down and letting go. Robolectric never draws, so the frame
     *  that ends the spinner's move (its View.onAnimationEnd, which asks for the refresh) is run here. */
    static void pull(ViewGroup layout) throws Exception {
        // Every event shares downTime and eventTime t; y goes 10..1000 in steps of 10, giving one
        // DOWN, 98 MOVEs and one UP, a 990 px drag far past the distance that starts a refresh.
        long t = SystemClock.uptimeMillis();
        for (int y = 10; y <= 1000; y += 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : y == 1000 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
        // onAnimationEnd is protected on View, so it is reached by reflection and made accessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Only the non-list children get the call; the RecyclerView itself is skipped.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof RecyclerView)) end.invoke(layout.getChildAt(i));
        }
    }

    @Test
    public void feedPagesRefreshesAndOpensLikesAndNotes() throws Exception {
        // Twelve notes exist: b10..b0 newest first, then a's note, which b has liked.
        String[] a = user(), b = user();
        like(b, post(a, "a的动态", "[]"));
        for (int i = 0; i < 11; i++) post(b, "b" + i, "[]");
        signIn(a);
        MainActivity m = main();
        RecyclerView rv = feed(m);
        // Header plus the first page of ten, b10..b1.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals("b10", text(row(rv, 1), R.id.txt_content));
        assertEquals(b[2], text(row(rv, 1), R.id.txt_name));
        // The unread-like notice fills in after its own request, so it is waited for rather than
        // asserted at once.
        waitFor(() -> row(rv, 0).findViewById(R.id.txt_zan).getVisibility() == View.VISIBLE);
        assertEquals("收到1个新赞", text(row(rv, 0), R.id.txt_zan));

        // Scrolling to the last loaded row pages in the rest: header plus twelve notes is 13, and
        // row 12 is the oldest, a's.
        row(rv, 10);
        waitFor(() -> rv.getAdapter().getItemCount() > 12);
        assertEquals("a的动态", text(row(rv, 12), R.id.txt_content));

        // A note posted after loading only appears after a pull; the list is scrolled back to row
        // 0 first so the drag pulls the refresh layout instead of scrolling the list.
        post(b, "b11", "[]");
        row(rv, 0);
        pull((ViewGroup) rv.getParent());
        waitFor(() -> text(row(rv, 1), R.id.txt_content).equals("b11"));

        // The like notice opens the like list; a note row opens its detail, which reads the note
        // from the static CircleDetailActivity.bean.
        click(row(rv, 0).findViewById(R.id.txt_zan));
        assertEquals(ZanListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        click(row(rv, 1));
        next(m, CircleDetailActivity.class);
        assertEquals("b11", CircleDetailActivity.bean.getContent());
    }

    @Test
    public void detailLikesOnceAndTheAuthorSeesWhoLiked() throws Exception {
        String[] a = user(), b = user();
        // Two image URLs, so the detail shows a second photo tab and no third.
        post(a, "有照片", "[\"http://www.server.example/files/p1.png\",\"http://www.server.example/files/p2.png\"]");
        signIn(b);
        MainActivity m = main();
        RecyclerView rv = feed(m);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        click(row(rv, 1));
        CircleDetailActivity d = next(m, CircleDetailActivity.class);
        assertEquals(a[2], text(d.getWindow().getDecorView(), R.id.txt_name));
        assertEquals("有照片", d.txtContent.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.photo_tab2).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.photo_tab3).getVisibility());
        click(d.findViewById(R.id.photo_tab2));
        // The second photo opens the viewer with current index 1.
        assertEquals(1, next(d, PhotosActivity.class).getIntent().getIntExtra("current", -1));

        // b is not the author: one tap takes the count from 0 to 1, the heart loses its listener
        // so no second like can be sent, and the likers' strip stays hidden.
        assertEquals("0", d.txtHeart.getText().toString());
        click(d.imgHeart);
        waitFor(() -> d.txtHeart.getText().toString().equals("1"));
        assertFalse(d.imgHeart.hasOnClickListeners());
        assertEquals(View.GONE, d.llXan.getVisibility());
        // The feed row behind the detail shows the new count without a refresh.
        assertEquals("1", text(row(rv, 1), R.id.txt_heart));

        // The author, signed in on a new MainActivity, sees the like on the same note.
        signIn(a);
        MainActivity m2 = main();
        RecyclerView rv2 = feed(m2);
        waitFor(() -> rv2.getAdapter().getItemCount() > 1);
        click(row(rv2, 1));
        CircleDetailActivity d2 = next(m2, CircleDetailActivity.class);
        // llXan holds two child views once the likes have loaded.
        waitFor(() -> d2.llXan.getChildCount() == 2);
        assertEquals("收到1个赞", d2.txtTital.getText().toString());
        click(d2.llXan);
        ZanUnNextListActivity z = next(d2, ZanUnNextListActivity.class);
        View r = row(z.findViewById(R.id.recyclerview), 0);
        assertEquals(b[2] + " 赞了你", text(r, R.id.name));
        assertEquals("有照片", text(r, R.id.content));
    }

    @Test
    public void likesReceivedAreMarkedReadAndTheNoticeClears() throws Exception {
        // b likes a's note once, so a has one unread like.
        String[] a = user(), b = user();
        like(b, post(a, "求赞", "[]"));
        signIn(a);
        MainActivity m = main();
        RecyclerView rv = feed(m);
        waitFor(() -> row(rv, 0).findViewById(R.id.txt_zan).getVisibility() == View.VISIBLE);
        click(row(rv, 0).findViewById(R.id.txt_zan));
        ZanListActivity z = next(m, ZanListActivity.class);
        View r = row(z.findViewById(R.id.recyclerview), 0);
        assertEquals(b[2] + " 赞了你", text(r, R.id.name));
        assertEquals("求赞", text(r, R.id.content));
        // Opening the like list marks the likes read on the server, after which getuseralllike
        // returns an empty array.
        waitFor(() -> TestUsers.api("fabulous", "getuseralllike", "token", a[0]).getAsJsonArray("data").size() == 0);

        // Leaving the circle tab and coming back reloads the notice, which then hides.
        click(m.findViewById(R.id.tab_mine));
        click(m.findViewById(R.id.tab_circle));
        waitFor(() -> row(rv, 0).findViewById(R.id.txt_zan).getVisibility() == View.GONE);
    }

    @Test
    public void newPostNeedsTextTakesAPhotoAndTopsMyCircleAndTheFeed() throws Exception {
        // A fresh user with no notes, so the own circle starts with only its header.
        signIn(user());
        MainActivity m = main();
        MineCircleListActivity mc = myCircle(m);
        click(mc.imgCamera);
        // The new-post screen is started for a result and is built here from that intent, so the
        // result can be handed back at 267.
        Intent create = shadowOf(mc).getNextStartedActivityForResult().intent;
        CreateCircleActivity c = Robolectric.buildActivity(CreateCircleActivity.class, create).setup().get();
        // Waits until the screen's token field is filled before the first submit.
        waitFor(() -> c.token != null);
        // With no text, submitting is refused by a toast.
        click(c.ok);
        assertEquals("请先编辑日记内容", ShadowToast.getTextOfLatestToast());

        // Row 0 is the add cell, the grid's only item at this point; it opens PhotoPop, whose
        // pop_xc starts a pick for a result.
        click(row(c.dgrv, 0));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_xc).performClick();
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        // A real 300x200 PNG file in the cache, returned as a file Uri, gives the screen a path to
        // upload.
        File f = new File(c.getCacheDir(), "circle.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Two items: the uploaded photo plus the add cell; its imageList entry is the server URL,
        // starting with urlpre and a slash.
        waitFor(() -> c.dgrv.getAdapter().getItemCount() == 2);
        assertTrue(c.imageList.get(0).startsWith(c.urlpre + "/"));
        shadowOf(c).callOnActivityResult(PhotoPop.PHOTO_REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7"))); // no file path: nothing is uploaded
        // The content Uri has no file path; the sleep and idle give any background work time to
        // finish, then imageList still holds the single photo.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, c.imageList.size());

        // With text, submitting publishes the note, shows a toast and finishes.
        c.edt.setText("新动态");
        click(c.ok);
        waitFor(c::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The screen's result code is passed to the own circle by hand, which reloads it to header
        // plus the new note with its first photo shown.
        shadowOf(mc).receiveResult(create, shadowOf(c).getResultCode(), null);
        waitFor(() -> mc.recyclerview.getAdapter().getItemCount() == 2);
        assertEquals("新动态", text(row(mc.recyclerview, 1), R.id.txt_content));
        assertEquals(View.VISIBLE, row(mc.recyclerview, 1).findViewById(R.id.photo_1).getVisibility());

        RecyclerView rv = feed(m); // loaded with MainActivity: the post shows once pulled
        pull((ViewGroup) rv.getParent());
        waitFor(() -> rv.getAdapter().getItemCount() > 1 && text(row(rv, 1), R.id.txt_content).equals("新动态"));
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.photo_tab1).getVisibility());
    }

    @Test
    public void myCircleAndAnotherUsersCircleGroupByDayAndPage() throws Exception {
        // a has two notes, m1 then m2; b has eleven, o0..o10.
        String[] a = user(), b = user();
        post(a, "m1", "[]");
        post(a, "m2", "[]");
        for (int i = 0; i < 11; i++) post(b, "o" + i, "[]");
        signIn(a);
        MainActivity m = main();
        MineCircleListActivity mc = myCircle(m);
        // Header plus a's two notes.
        waitFor(() -> mc.recyclerview.getAdapter().getItemCount() == 3);
        // Only the own circle shows head_small in its header; another user's circle hides it at
        // 306.
        assertEquals(View.VISIBLE, row(mc.recyclerview, 0).findViewById(R.id.head_small).getVisibility());
        View first = row(mc.recyclerview, 1), second = row(mc.recyclerview, 2);
        assertEquals("m2", text(first, R.id.txt_content));
        // Notes are grouped by day: the first note of a day shows the day label, here 今天 since
        // both were posted today; a later note of the same day keeps time INVISIBLE; the year view
        // stays GONE.
        assertEquals("今天", text(first, R.id.time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.time).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.time).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.year).getVisibility());

        // b's profile (FriendInfoActivity, reached from the head in a note) opens b's circle with its user
        RecyclerView rv = feed(m);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        click(row(rv, 1));
        CircleDetailActivity d = next(m, CircleDetailActivity.class);
        click(d.head);
        // Tapping the author's head passes b's charId as charID; the profile screen is not built,
        // and b's circle is opened directly from b's memberinfo instead.
        assertEquals(b[1], shadowOf(d).getNextStartedActivity().getStringExtra("charID"));
        OtherCircleListActivity.showOtherCircle(d, new Gson().fromJson(TestUsers.api("user", "memberinfo", "token", a[0], "charId", b[1]).get("data"), UserInfoBean.class));
        OtherCircleListActivity o = next(d, OtherCircleListActivity.class);
        // Header plus the first ten of b's eleven notes; paging brings in o0 as item 12.
        waitFor(() -> o.recyclerview.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, row(o.recyclerview, 0).findViewById(R.id.head_small).getVisibility());
        assertEquals("o10", text(row(o.recyclerview, 1), R.id.txt_content));
        row(o.recyclerview, 10);
        waitFor(() -> o.recyclerview.getAdapter().getItemCount() == 12);
        assertEquals("o0", text(row(o.recyclerview, 11), R.id.txt_content));
    }

    @Test
    public void savedNicknameReachesMyRowsInTheFeed() throws Exception {
        // a's own note, so row 1 carries a's nickname.
        String[] a = user();
        post(a, "我的动态", "[]");
        signIn(a);
        MainActivity m = main();
        RecyclerView rv = feed(m);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        assertEquals(a[2], text(row(rv, 1), R.id.txt_name));
        click(m.findViewById(R.id.tab_mine));
        click(m.findViewById(R.id.me_info));
        // The profile screen is started for a result and built here from that intent.
        Intent sett = shadowOf(m).getNextStartedActivityForResult().intent;
        SettActivity s = Robolectric.buildActivity(SettActivity.class, sett).setup().get();
        // Waits until the profile has loaded into the name field before editing it.
        waitFor(() -> text(s.getWindow().getDecorView(), R.id.name).length() > 0);
        ((EditText) s.findViewById(R.id.name)).setText("新昵称");
        click(s.findViewById(R.id.keep));
        waitFor(s::isFinishing);
        click(m.findViewById(R.id.tab_circle));
        // The saved nickname reaches the existing feed row without a pull.
        assertEquals("新昵称", text(row(rv, 1), R.id.txt_name));
    }

    /** A like answered after its screen was left, and the screens the system recreates after the process died. */
    @Test
    public void likeAnsweredAfterLeavingAndScreensRestoredWithoutTheirHandOver() throws Exception {
        String[] a = user();
        String nid = post(a, "快走", "[]");
        signIn(user());
        MainActivity m = main();
        RecyclerView rv = feed(m);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        click(row(rv, 1));
        CircleDetailActivity d = next(m, CircleDetailActivity.class);
        // The like is sent and the detail finished before the answer comes.
        d.imgHeart.performClick();
        d.finish();
        // Once the server holds the like, the sleep and idle deliver the late answer to the
        // finished screen; the test fails if that throws.
        waitFor(() -> TestUsers.api("note", "getlikelist", "token", a[0], "nid", nid).getAsJsonArray("data").size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // These statics carry what the show helpers hand over; with them null and no intent
        // extras, each screen built by the system must finish itself in onCreate.
        MineCircleListActivity.userInfoBean = null;
        OtherCircleListActivity.userInfoBean = null;
        ZanUnNextListActivity.likeList = null;
        for (Class<? extends Activity> c : Arrays.asList(CircleDetailActivity.class, MineCircleListActivity.class, OtherCircleListActivity.class, ZanUnNextListActivity.class)) {
            assertTrue(c.getSimpleName(), Robolectric.buildActivity(c).create().get().isFinishing());
        }
    }

    @Test
    public void feedGoneHearsNoMoreProfileSaves() throws Exception {
        String[] a = user();
        post(a, "我的动态", "[]");
        signIn(a);
        // Kept as a controller so the activity can be taken through pause, stop and destroy.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", "0")).setup();
        RecyclerView rv = feed(c.get());
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals.
        boolean[] told = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told[0] = true;
            }
        });
        // After the destroy, a profile pushed through CircleFragment.updateSubject must not change
        // any feed row.
        c.pause().stop().destroy();
        CircleFragment.updateSubject.onNext(MyApplication.userInfoBean);
        assertFalse(told[0]);
    }
}
