/*
 * Tests the friend profile, certificates, report, photo viewer and a photo grid screen. Another
 * user is prepared through TestUsers.api with nickname, labels, certificates or friendship, then
 * the signed-in user's screen is opened through its static show helper from a bare host Activity,
 * and next() builds the started screen from its intent. pickPhoto drives the grid's add cell and
 * the gallery option of PhotoPop, then answers the pick with a temporary PNG file. Server answers
 * are awaited by waitFor, which idles the main looper and sleeps in turns.
 */
package com.tallarel.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallarel.TestUsers;
import com.tallarel.app.MyApplication;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;
import com.tallarel.fit.TestActivity;
import com.tallarel.utils.JsonUtils;
import com.tallarel.view.PhotoPop;
import com.tallarel.view.TagView;
import com.tallarel.view.layouts.FlowLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    /**
     * Base64 text of the image pickPhoto writes into the picked file.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    /**
     * Up to 500 rounds of idle and a 20 ms sleep, about 10 s, before the final assert fails the
     * test.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the started intent, checks its target class and builds that screen with the
     * intent's extras.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(type, it).setup().get();
    }

    static String charId(String token) throws Exception {
        return TestUsers.api("user", "userinfo", "token", token).getAsJsonObject("data").get("charId").getAsString();
    }

    /** Picks a photo from the gallery through the grid's add cell and PhotoPop. */
    static void pickPhoto(Activity a) throws Exception {
        RecyclerView grid = a.findViewById(R.id.dgrv);
        // The last cell of the grid is the add cell, whatever photos are already in it.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.pop_xc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A real file behind a file Uri, so the screen has a path to read and upload.
        File png = File.createTempFile("pick", ".png");
        Files.write(png.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The gallery option must start a pick for a result, which is then answered with the file.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    @Test
    public void profileFollowFriendAndEntries() throws Exception {
        String other = TestUsers.register(TestUsers.newMobile());
        // Nickname, summary and two labels set as the other user, all read back by the profile
        // screen.
        TestUsers.api("user", "updateinfo", "token", other, "uNickname", "老王", "uSummary", "做设计的");
        TestUsers.api("user", "creatlabel", "token", other, "lName", "设计", "lSign", "1");
        TestUsers.api("user", "creatlabel", "token", other, "lName", "摄影", "lSign", "3");
        String otherId = charId(other);
        TestUsers.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FriendInfoActivity.showFriendInfo(host, otherId);
        FriendInfoActivity a = next(host, FriendInfoActivity.class);
        waitFor(() -> text(a, R.id.name).equals("老王"));
        assertEquals("做设计的", text(a, R.id.info));
        FlowLayout flow = a.findViewById(R.id.flow);
        assertEquals(2, flow.getChildCount());
        assertEquals("摄影", ((TagView) flow.getChildAt(1)).getName());
        // The test expects the label made with lSign 3 to show the type 需.
        assertEquals("需", ((TagView) flow.getChildAt(1)).getType());

        // Following turns the button to 已关注 and shows the circle entry, which opens that user's
        // circle; unfollowing turns it back to 加关注.
        click(a, R.id.btn_care);
        waitFor(() -> text(a, R.id.btn_care).equals("已关注"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_circle).getVisibility());
        click(a, R.id.rl_circle);
        assertEquals("com.tallarel.circle.OtherCircleListActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.btn_care);
        waitFor(() -> text(a, R.id.btn_care).equals("加关注"));

        // A friend request turns the button to 申请中 and shows a dialog with the confirmation.
        click(a, R.id.btn_friend);
        waitFor(() -> text(a, R.id.btn_friend).equals("申请中"));
        assertEquals("好友申请已发出", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());

        click(a, R.id.btn_sendmsg);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the other user's charId as userId.
        assertEquals(otherId, chat.getStringExtra("userId"));

        click(a, R.id.rl_real);
        // With no certificate yet, the certificates entry only shows a toast.
        assertEquals("该好友还没有认证!", ShadowToast.getTextOfLatestToast());

        // accepted, and a certificate added: the next visit offers to delete the friend and opens the certificates
        TestUsers.api("user", "actfriend", "token", other, "charId", MyApplication.userInfoBean.getCharId(), "act", "1");
        TestUsers.api("user", "addcert", "token", other, "cType", "2", "images", "http://www.server.example/files/c2.png");
        FriendInfoActivity.showFriendInfo(host, otherId);
        FriendInfoActivity b = next(host, FriendInfoActivity.class);
        waitFor(() -> text(b, R.id.btn_friend).equals("删好友"));
        click(b, R.id.rl_real);
        assertEquals(FidentActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        click(b, R.id.btn_friend);
        waitFor(() -> text(b, R.id.btn_friend).equals("加好友"));
    }

    @Test
    public void certificatesApplyViewPhotosAndReport() throws Exception {
        String other = TestUsers.register(TestUsers.newMobile());
        String url1 = "http://www.server.example/files/c1.png", url3 = "http://www.server.example/files/c3.png";
        // One certificate each of types 1 and 3, which the test expects in rcy_xueli and
        // rcy_gongzuo, with none in rcy_zige.
        TestUsers.api("user", "addcert", "token", other, "cType", "1", "images", url1);
        TestUsers.api("user", "addcert", "token", other, "cType", "3", "images", url3);
        String otherId = charId(other);
        TestUsers.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoBean user = JsonUtils.fromJson(TestUsers.api("user", "memberinfo", "token", MyApplication.token, "charId", otherId).get("data"), UserInfoBean.class);
        FidentActivity.showFident(host, user);
        FidentActivity a = next(host, FidentActivity.class);
        RecyclerView xueli = a.findViewById(R.id.rcy_xueli), gongzuo = a.findViewById(R.id.rcy_gongzuo);
        waitFor(() -> xueli.getAdapter().getItemCount() == 1 && gongzuo.getAdapter().getItemCount() == 1);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rcy_zige)).getAdapter().getItemCount());

        // Tapping a certificate opens the viewer with that certificate's image URLs in "all".
        xueli.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotosActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(Arrays.asList(url1), photos.getStringArrayListExtra("all"));

        // Applying turns the button to 申请中 and removes its listener, so it cannot be sent twice.
        click(a, R.id.btn_submit);
        waitFor(() -> text(a, R.id.btn_submit).equals("申请中"));
        assertFalse(a.findViewById(R.id.btn_submit).hasOnClickListeners());
        click(a, R.id.txt_report);
        ReportActivity report = next(a, ReportActivity.class);
        // The report screen opened from here carries the user's nickname.
        assertEquals(user.getUNickname(), text(report, R.id.txt_name));

        // another user's: applied and left before the answer; then recreated by the system without its user
        String third = TestUsers.register(TestUsers.newMobile());
        FidentActivity.showFident(host, JsonUtils.fromJson(TestUsers.api("user", "memberinfo", "token", MyApplication.token, "charId", charId(third)).get("data"), UserInfoBean.class));
        FidentActivity left = next(host, FidentActivity.class);
        // The apply request is sent and the screen finished before its answer.
        left.findViewById(R.id.btn_submit).performClick();
        left.finish();
        // Waits until the third user holds one message of type 4; the sleep and idle then deliver
        // the late answer to the finished screen, and the test fails if that throws.
        FriendTabTest.waitFor(() -> TestUsers.api("user", "getmessagecontent", "token", third, "type", "4").getAsJsonArray("data").size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Built with no intent, the screen has no user and must finish itself in onCreate.
        assertTrue(Robolectric.buildActivity(FidentActivity.class).create().get().isFinishing());
    }

    @Test
    public void reportNeedsAReasonAndSendsUploadedPhotos() throws Exception {
        String otherId = charId(TestUsers.register(TestUsers.newMobile()));
        TestUsers.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReportActivity.showReport(host, otherId, "老李", "");
        ReportActivity a = next(host, ReportActivity.class);
        // Waits until the screen's token field is filled before submitting.
        waitFor(() -> a.token != null);
        // Without a reason, submitting is refused by a toast.
        click(a, R.id.btn_submit);
        assertEquals("请填写理由或原因", ShadowToast.getTextOfLatestToast());

        pickPhoto(a);
        RecyclerView grid = a.findViewById(R.id.dgrv);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The picked photo is uploaded and its server URL kept in imageList; the grid then holds
        // the photo plus the add cell.
        assertTrue(a.imageList.get(0).startsWith("http://www.server.example/files/"));
        shadowOf(a).callOnActivityResult(PhotoPop.PHOTO_REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7"))); // no file path: nothing is uploaded
        // The content Uri has no file path; the sleep and idle give any background work time, then
        // imageList still holds one photo.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.imageList.size());
        ((EditText) a.findViewById(R.id.edt)).setText("资料作假");
        click(a, R.id.btn_submit);
        // With a reason, the report is sent with the photo, shows 提交成功 and finishes.
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void testScreenGridTakesAPickedPhoto() throws Exception {
        TestActivity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        pickPhoto(a);
        shadowOf(a).callOnActivityResult(PhotoPop.PHOTO_REQUEST_GALLERY, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7"))); // no file path: no image
        // The picked file adds one photo to the add cell and the content Uri adds none, so the
        // grid holds two.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.dgrv)).getAdapter().getItemCount());
        click(a, R.id.btn_submit);
        // The grid screen refuses an empty reason with the same toast as the report.
        assertEquals("请填写理由或原因", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoViewerOpensAtCurrent() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://www.server.example/files/a.png", "http://www.server.example/files/b.png", "http://www.server.example/files/c.png"));
        // Three URLs, opened at index 1.
        PhotosActivity.showPhotos(host, urls, 1);
        PhotosActivity a = next(host, PhotosActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Pages of a ViewPager filled by a FragmentPagerAdapter are tagged android:switcher: plus
        // the pager id and the position, so ":1" finds the second page, which carries the second
        // URL.
        Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        assertEquals(urls.get(1), page.getArguments().getString("url"));
    }
}
