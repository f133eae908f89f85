/*
 * Robolectric tests that drive the widget library's activities, fragments, address adapter and
 * loading dialog through the same setters, intents and clicks an app would use, then check views,
 * the latest toast, listener calls and whether the host is finishing. Fragments are attached by
 * host, activities started through a caller are rebuilt from the intent that caller recorded, and
 * idle drains the main looper after each action so posted work has run before the assertions.
 * pngUrl and waitFor serve the image test, whose loading is asynchronous, and page finds a
 * ViewPager page by the first label it lists.
 */
package com.norvotro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.adapter.AddressAdapter;
import com.norvotro.entity.AddressData;
import com.norvotro.entity.NoteData;
import com.norvotro.login.LoginLayout;
import com.norvotro.widget.activity.EditActivity;
import com.norvotro.widget.activity.RadioActivity;
import com.norvotro.widget.dialog.LoadingDialog;
import com.norvotro.widget.fragment.EditAddressFragment;
import com.norvotro.widget.fragment.LoginFragment;
import com.norvotro.widget.fragment.NoteChoiceFragment;
import com.norvotro.widget.fragment.PhotoFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The library's screens, fragments and dialog, driven as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Runs every task queued on the main looper, so callbacks, toasts and layout work that the
     * widgets post rather than run at once have happened before the next assertion reads the
     * views.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives each fragment a freshly set-up activity of its own, so no state carries over between
     * tests.
     */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when this returns; the
        // idle that follows lets anything the fragment posted during creation finish.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return a;
    }

    /** A PNG file whose file:// URL the image loaders can read. */
    public static String pngUrl() throws Exception {
        // The .png suffix keeps the file's type readable from its name as well as from its
        // content.
        File f = File.createTempFile("norvotro", ".png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        // A 40 by 30 bitmap filled with one opaque colour is enough for a loader to decode a real,
        // non-empty image.
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + f.getAbsolutePath();
    }

    /**
     * Polls done up to 500 times, idling the looper and sleeping 20 ms between checks, so it waits
     * about 10 seconds at most and returns at once if done is already true.
     */
    public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            idle();
            Thread.sleep(20);
        }
        // done is evaluated again here, so running out of attempts fails the test instead of
        // returning quietly.
        assertTrue(done.call());
    }

    /**
     * Checks that the preselected value's row alone shows its icon, and that only the first tap
     * reaches the listener.
     */
    @Test
    public void radioActivityMarksSelectedAndReportsTapOnce() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        RadioActivity.setRatent(caller, 0, "性别", 0, new ArrayList<>(Arrays.asList("男", "女")), "女", got::add);
        // setRatent only starts RadioActivity from the caller; the recorded intent is taken back
        // and used to build the activity, so the extras it set reach the screen.
        RadioActivity a = Robolectric.buildActivity(RadioActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ListView lst = a.findViewById(R.id.lst);
        assertEquals("性别", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // The preselected value is the second option, so only row 1 shows its icon.
        assertEquals(View.GONE, lst.getChildAt(0).findViewById(R.id.icon).getVisibility());
        assertEquals(View.VISIBLE, lst.getChildAt(1).findViewById(R.id.icon).getVisibility());
        // The first tap reports the first option and finishes the activity; the second tap must
        // add nothing, which is why got holds exactly one entry.
        shadowOf(lst).performItemClick(0);
        shadowOf(lst).performItemClick(1);
        idle();
        assertEquals(Collections.singletonList("男"), got);
        assertTrue(a.isFinishing());
    }

    /**
     * The pattern must match the whole input: a 1 followed by ten digits, eleven characters in
     * all.
     */
    @Test
    public void editActivityReportsOnlyFullMatch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        // The initial value has three digits, which fails the pattern, so the first OK only shows
        // the rule toast.
        EditActivity.setEdtent(caller, 0, "手机", android.R.style.TextAppearance_Large, "请输入手机号", "138",
                "1\\d{10}", "11位手机号", got::add);
        EditActivity a = Robolectric.buildActivity(EditActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView title = a.findViewById(R.id.title);
        TextView value = a.findViewById(R.id.cet_address_name);
        assertEquals("手机", title.getText().toString());
        // TextAppearance.Large sets 22sp, so the expected size in pixels is 22 times
        // scaledDensity, allowed to differ by half a pixel.
        assertEquals(22 * a.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.5f);
        assertEquals("请输入手机号", value.getHint().toString());
        assertEquals("11位手机号", ((TextView) a.findViewById(R.id.sub)).getText().toString());
        a.findViewById(R.id.ok).performClick();
        idle();
        assertEquals("请按照对应的规则输入", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        // Eleven digits beginning with 1 match the pattern, so the second OK hands the text on and
        // closes the screen.
        value.setText("13812345678");
        a.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(Collections.singletonList("13812345678"), got);
        assertTrue(a.isFinishing());
    }

    @Test
    public void editActivityOpenedWithoutCallbackClosesOnValidInput() {
        // The intent carries only the pattern extra and no listener is set, yet valid input must
        // still finish the activity.
        EditActivity a = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("co_option", "\\d+")).setup().get();
        ((TextView) a.findViewById(R.id.cet_address_name)).setText("12");
        a.findViewById(R.id.ok).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * The setters are called after the fragment is hosted, so they change views that already
     * exist; the idle that follows lets those changes apply.
     */
    @Test
    public void loginFragmentChecksFieldsAndHandsOnTrimmedValues() {
        LoginFragment f = new LoginFragment();
        Activity a = host(f);
        List<String> got = new ArrayList<>();
        List<Integer> clicks = new ArrayList<>();
        // An icon, two quick-login entries with labels and a hidden register link are set, while
        // the forgot-password link keeps its default visibility.
        f.setIcon(R.mipmap.psd_show);
        f.setLoginClickListener((account, pwd) -> got.add(account + "/" + pwd));
        f.setOnClick(v -> clicks.add(v.getId()));
        f.setQuickLogin(new int[]{R.mipmap.psd_show, R.mipmap.psd_unshow}, new String[]{"QQ", "微信"});
        f.setRegister(View.GONE);
        idle();
        assertNotNull(((ImageView) a.findViewById(R.id.icon)).getDrawable());
        assertEquals(View.GONE, a.findViewById(R.id.register).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.forgetpwd).getVisibility());
        LinearLayout quick = a.findViewById(R.id.linearLayout);
        // Each quick-login entry is a group whose second child holds its label, so entry 1 shows
        // the second label passed in.
        assertEquals("微信", ((TextView) ((ViewGroup) quick.getChildAt(1)).getChildAt(1)).getText().toString());
        quick.getChildAt(1).performClick();
        a.findViewById(R.id.forgetpwd).performClick();
        idle();
        // A tap on quick-login entry 1 is reported with the constant WX, and other taps with the
        // tapped view's id, in the order they happen.
        assertEquals(Arrays.asList(LoginFragment.WX, R.id.forgetpwd), clicks);

        LoginLayout layout = a.findViewById(R.id.login);
        // The layout and its button share the login id, so the activity lookup returns the layout;
        // the form's fields are therefore looked up inside its first child.
        ViewGroup form = (ViewGroup) layout.getChildAt(0);
        TextView login = form.findViewById(R.id.login);
        TextView account = form.findViewById(R.id.account);
        TextView pwd = form.findViewById(R.id.pwd);
        assertEquals("登录", login.getText().toString());
        // With both fields empty the account is checked first, and the password only once the
        // account has text.
        login.performClick();
        idle();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        account.setText(" 小明 ");
        login.performClick();
        idle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The login button turns selected only once the password field has text.
        assertFalse(login.isSelected());
        pwd.setText("abc123 ");
        assertTrue(login.isSelected());
        // show toggles the password field between the visible and the hidden password input type;
        // two taps bring it back to hidden.
        form.findViewById(R.id.show).performClick();
        idle();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        form.findViewById(R.id.show).performClick();
        idle();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        // Both values arrive with surrounding spaces removed, joined by a slash in the listener.
        login.performClick();
        idle();
        assertEquals(Collections.singletonList("小明/abc123"), got);
    }

    /**
     * The photo view is a PhotoView, and a single tap on it reaches the listener once.
     */
    @Test
    public void photoFragmentShowsImageAndReportsTap() throws Exception {
        PhotoFragment f = PhotoFragment.getInstance(pngUrl());
        int[] taps = {0};
        f.setOnPhotoClickListener(() -> taps[0]++);
        Activity a = host(f);
        ImageView photo = a.findViewById(R.id.pv_view);
        assertTrue(photo instanceof uk.co.senab.photoview.PhotoView);
        // The image is loaded asynchronously, so the test waits until a drawable is set before
        // tapping.
        waitFor(() -> photo.getDrawable() != null);
        photo.performClick();
        idle();
        assertEquals(1, taps[0]);
    }

    /**
     * Covers the address edit form and the address list adapter on the same two entries.
     */
    @Test
    public void editAddressAndAddressList() {
        List<AddressData> list = new ArrayList<>(Arrays.asList(
                new AddressData("张三", "13800000001", "广东省 广州市", "天河路1号", 1),
                new AddressData("李四", "13800000002", "北京市", "长安街2号", 0)));
        EditAddressFragment f = EditAddressFragment.getInstance(list.get(0));
        int[] cityClicks = {0};
        f.setOnCityChoiceClickListener(() -> cityClicks[0]++);
        AppCompatActivity a = host(f);
        TextView name = a.findViewById(R.id.cet_address_name);
        assertEquals("张三", f.getReceiveName());
        // The cursor sits after the prefilled name, whose two characters put it at offset 2.
        assertEquals(2, name.getSelectionStart());
        assertEquals("13800000001", f.getReceiveMobile());
        assertEquals("天河路1号", f.getReceiveAddress());
        a.findViewById(R.id.tv_address_location).performClick();
        idle();
        assertEquals(1, cityClicks[0]);
        // A location set from outside replaces the area name that the form reports.
        f.setAddressLocation("上海市");
        assertEquals("上海市", f.getReceiveAreaName());

        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        // The first entry has isDefault 1, so its radio button starts checked.
        AddressAdapter adapter = new AddressAdapter(list);
        List<String> events = new ArrayList<>();
        adapter.setOnItemEditClickListener(p -> events.add("edit" + p));
        adapter.setOnDefaultSelectedListener(p -> {
            events.add("default" + p);
            adapter.setPositionDefault(rv, p);
        });
        adapter.setOnItemDeleteClickListener(p -> {
            events.add("delete" + p);
            adapter.removeData(rv, p);
        });
        rv.setAdapter(adapter);
        a.setContentView(rv);
        idle();
        // The address line is the area name, two spaces, then the detail.
        assertEquals("广东省 广州市  天河路1号", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((RadioButton) rv.getChildAt(0).findViewById(R.id.rb_default)).isChecked());
        // The edit and default taps on row 1 report position 1; the default listener then moves
        // the check so that only row 1 stays checked.
        rv.getChildAt(1).findViewById(R.id.tv_edit).performClick();
        rv.getChildAt(1).findViewById(R.id.rb_default).performClick();
        idle();
        assertFalse(((RadioButton) rv.getChildAt(0).findViewById(R.id.rb_default)).isChecked());
        assertTrue(((RadioButton) rv.getChildAt(1).findViewById(R.id.rb_default)).isChecked());
        rv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        idle();
        // The delete of row 0 comes last, leaving one entry whose name now shows in row 0.
        assertEquals(Arrays.asList("edit1", "default1", "delete0"), events);
        assertEquals(1, adapter.getItemCount());
        assertEquals("李四", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Four entries start with none set as default.
     */
    @Test
    public void addressDefaultTapAfterAnEarlierRowIsDeletedIsReported() {
        List<AddressData> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(new AddressData("张" + i, "1380000000" + i, "北京市", "长安街" + i, 0));
        }
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        AddressAdapter adapter = new AddressAdapter(list);
        List<Integer> defaults = new ArrayList<>();
        adapter.setOnDefaultSelectedListener(p -> {
            defaults.add(p);
            adapter.setPositionDefault(rv, p);
        });
        rv.setAdapter(adapter);
        a.setContentView(rv);
        idle();
        // The first tap on the third row is reported as position 2.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rb_default).performClick();
        // Removing row 0 shifts the rows up by one, so the holder at position 2 afterwards shows a
        // different entry than before.
        adapter.removeData(rv, 0);
        idle();
        // This tap must still report 2, the row's current position, so defaults ends as [2, 2] and
        // list index 2 holds isDefault 1.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rb_default).performClick();
        idle();
        assertEquals(Arrays.asList(2, 2), defaults);
        assertEquals(1, list.get(2).getIsDefault());
    }

    /**
     * Children of a ViewPager need not be in page order, so a page is found by the label of its
     * first item.
     */
    static ListView page(ViewPager pager, String firstLabel) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView l = (ListView) pager.getChildAt(i);
            // Every page is taken to be a ListView whose adapter items are NoteData.
            if (((NoteData) l.getAdapter().getItem(0)).getLabel().equals(firstLabel)) {
                return l;
            }
        }
        // Failing with the label searched for makes a missing page easy to spot.
        throw new AssertionError("no page starting with " + firstLabel);
    }

    /**
     * Walks a three-level tree one tap per level and checks the labels reported and the tabs
     * shown, then reopens the picker from saved ids.
     */
    @Test
    public void noteChoiceWalksTheTreeAndReturnsThePath() {
        NoteData tianhe = new NoteData(111, "天河区", 3, null);
        NoteData guangzhou = new NoteData(11, "广州市", 2, new ArrayList<>(Collections.singletonList(tianhe)));
        List<NoteData> tree = new ArrayList<>(Arrays.asList(
                new NoteData(1, "广东省", 1, new ArrayList<>(Collections.singletonList(guangzhou))),
                new NoteData(2, "北京市", 1, new ArrayList<NoteData>())));
        NoteChoiceFragment f = NoteChoiceFragment.getInstance(tree, "所在地区");
        List<String> path = new ArrayList<>();
        f.setGetNoteArrayList(list -> {
            for (NoteData n : list) path.add(n.getLabel());
        });
        AppCompatActivity a = host(f);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals("所在地区", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Before any choice the only tab shows the placeholder text.
        assertEquals("请选择", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        // Choosing a level-one node renames tab 0 after it, adds a second tab and moves the pager
        // to page 1.
        shadowOf(page(pager, "广东省")).performItemClick(0);
        idle();
        assertEquals("广东省", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
        shadowOf(page(pager, "广州市")).performItemClick(0);
        idle();
        // The third-level node has null children, so tapping it ends the walk: all three labels
        // are reported in order and the host finishes.
        shadowOf(page(pager, "天河区")).performItemClick(0);
        idle();
        assertEquals(Arrays.asList("广东省", "广州市", "天河区"), path);
        assertTrue(a.isFinishing());

        // Reopening with ids 1 and 11 restores two levels, labelling tab 1 with the node chosen at
        // the second level and opening page 1.
        AppCompatActivity b = host(NoteChoiceFragment.getInstance(tree, new int[]{1, 11}));
        TabLayout reopened = b.findViewById(R.id.tab_layout);
        assertEquals(2, reopened.getTabCount());
        assertEquals("广州市", reopened.getTabAt(1).getText().toString());
        assertEquals(1, ((ViewPager) b.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /**
     * Choosing a leaf on a level above the deepest one drops any choices below it from the
     * reported path.
     */
    @Test
    public void noteChoiceLeafCutsThePathToItsLevel() {
        NoteData zhuhai = new NoteData(12, "珠海市", 2, null);
        NoteData guangzhou = new NoteData(11, "广州市", 2, new ArrayList<>(Collections.singletonList(new NoteData(111, "天河区", 3, null))));
        List<NoteData> tree = new ArrayList<>(Collections.singletonList(
                new NoteData(1, "广东省", 1, new ArrayList<>(Arrays.asList(guangzhou, zhuhai)))));
        // Ids 1, 11 and 111 preselect a node on each of the three levels.
        NoteChoiceFragment f = NoteChoiceFragment.getInstance(tree, new int[]{1, 11, 111});
        List<String> path = new ArrayList<>();
        f.setGetNoteArrayList(list -> {
            for (NoteData n : list) path.add(n.getLabel());
        });
        AppCompatActivity a = host(f);
        // Item 1 on the second-level page has no children, so the path stops there: the level-one
        // label, then that item's label.
        shadowOf(page(a.findViewById(R.id.view_pager), "广州市")).performItemClick(1);
        idle();
        assertEquals(Arrays.asList("广东省", "珠海市"), path);
    }

    /**
     * When a saved id matches no node, only the levels matched before it are restored.
     */
    @Test
    public void noteChoiceReopensOnTheLevelsFoundWhenAnIdNoLongerMatches() {
        List<NoteData> tree = new ArrayList<>(Collections.singletonList(new NoteData(1, "广东省", 1,
                new ArrayList<>(Collections.singletonList(new NoteData(11, "广州市", 2, null))))));
        // Id 12 is not among the children of node 1, so only one tab remains and the selected tab
        // names the level-one node.
        TabLayout tabs = host(NoteChoiceFragment.getInstance(tree, new int[]{1, 12})).findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("广东省", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    /**
     * The dialog cannot be dismissed by touching outside it or by pressing back.
     */
    @Test
    public void loadingDialogCannotBeCancelled() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog d = new LoadingDialog(a);
        d.show();
        // The tip is set after show, so the text view already exists and is updated in place.
        d.setTipMessage("上传中");
        assertEquals("上传中", ((TextView) d.findViewById(R.id.text_tip)).getText().toString());
        assertFalse(shadowOf(d).isCancelableOnTouchOutside());
        // Back is pressed on the dialog directly; after the looper is idle it is still showing.
        d.onBackPressed();
        idle();
        assertTrue(d.isShowing());
    }
}
