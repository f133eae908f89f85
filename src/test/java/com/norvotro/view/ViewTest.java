/*
 * Robolectric tests for the search, selection, edit popup, folding text, image grid, message list,
 * form and pull-to-refresh widgets, each shown in an AppCompatActivity. Most tests stack their
 * views through host into a vertical LinearLayout set as the activity content, then drain the
 * paused main looper so layout and binding are done before assertions. Listeners append tagged
 * strings to the shared got list, and one list comparison checks which callbacks fired and in what
 * order. Where a toggle animates, tests advance the looper's clock with idleFor instead of idle.
 */
package com.norvotro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvotro.R;
import com.norvotro.adapter.MessageAdapter;
import com.norvotro.db.SearchDB;
import com.norvotro.entity.MessageGroup;
import com.norvotro.entity.SingleMode;
import com.norvotro.form.FromBean;
import com.norvotro.form.FromLayout;
import com.norvotro.listItem.Moments;
import com.norvotro.refreshlayout.PtrRecyclerHandler;
import com.norvotro.utils.KeyBoardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search, selection, edit popup, text, images, messages, forms, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    final List<String> got = new ArrayList<>();
    /**
     * JUnit makes a new ViewTest per test method, so each test gets its own resumed activity.
     */
    final Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    static void idle() {
        // Runs everything currently due on the paused main looper, such as layout passes and
        // posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the views top to bottom in the test's host activity. */
    void host(View... views) {
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View v : views) {
            // Full width gives each view a real width for grid columns and line wrapping;
            // wrap-content height lets each take only what it needs.
            root.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        a.setContentView(root);
        idle();
    }

    static void tapRow(ListView list, int i) {
        // Fires the ListView's item click listener with the row view, its position, and the same
        // number as the id, then drains the looper so results land before the next assertion.
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Eight newline-ended lines, more than the two-line fold used by the folding views.
     */
    static final String LONG = "一行字\n".repeat(8);

    @Test
    public void hotLabelsAndHistoryFromSearchDb() {
        // Seeds the stored history as a comma-separated string with a trailing comma; only two
        // entries come back, so the empty tail is not an entry.
        SearchDB.putString(a, "衬衫,裙子,");
        HotSearchView hot = new HotSearchView(a);
        HistorySearchView his = new HistorySearchView(a);
        hot.setLabelList(Arrays.asList("连衣裙", "T恤"));
        // Called through the class name rather than the instance.
        HotSearchView.setOnLabelClickListener(p -> got.add("hot" + p));
        his.setOnHistoryItemClickListener((p, v) -> got.add("his" + p + v));
        // 裙子 is already stored, so this re-adds an existing term.
        his.addSearchString("裙子");
        host(hot, his);
        RecyclerView rv = hot.findViewById(R.id.rv_list);
        assertEquals("T恤", text(rv.getChildAt(1), R.id.tv_label));
        rv.getChildAt(1).performClick();
        ListView list = his.findViewById(R.id.his_list);
        // 衬衫 is row 1 because the re-added 裙子 sits at row 0.
        assertEquals("衬衫", text(list.getChildAt(1), R.id.tv_his));
        tapRow(list, 0);
        assertEquals(Arrays.asList("hot1", "his0裙子"), got);
        // Two entries with 裙子 first: re-adding a stored term moves it to the front rather than
        // storing it twice.
        assertEquals(Arrays.asList("裙子", "衬衫"), SearchDB.getHistorySearchList(a));
        // Clearing empties both the list's adapter and the stored history.
        his.findViewById(R.id.ll_btn_clear).performClick();
        idle();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(SearchDB.getHistorySearchList(a).isEmpty());
    }

    @Test
    public void singleSelectionMovesTheMark() {
        SingleSelectionView view = new SingleSelectionView(a);
        view.setTitle("配送方式");
        view.setModeData(Arrays.asList(new SingleMode("快递", false), new SingleMode("自提", true), new SingleMode("同城", false)));
        view.setOnItemClickListener(p -> got.add("pick" + p));
        host(view);
        ListView list = view.findViewById(R.id.nlv_list);
        // The initial selection comes from the mode flagged true, 自提 at row 1.
        assertEquals("自提", view.getSelectedMode().getMessage());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_image).getVisibility());
        tapRow(list, 2);
        assertEquals(Arrays.asList("pick2"), got);
        assertEquals("同城", view.getSelectedMode().getMessage());
        // Tapping row 2 moves the mark: row 1's image is hidden but keeps its space, row 2's is
        // shown.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.iv_image).getVisibility());
    }

    @Test
    public void bottomEditSendsOnEnterAndOutsideTapClosesKeyboard() {
        // Hosting a view first gives the decor view a window to anchor the popup to.
        host(new View(a));
        BottomEditPopupWindow pop = new BottomEditPopupWindow(a);
        pop.setOnSendClickListener(got::add);
        pop.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        EditText et = pop.getEditText();
        KeyBoardUtils.openKeybord(et, a);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        et.setText("好看");
        // One Enter key-down sends the current text to the listener.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("好看"), got);
        // Tapping the popup's root layout, the area around the input, dismisses it and hides the
        // keyboard.
        pop.getContentView().findViewById(R.id.root_layout).performClick();
        idle();
        assertFalse(pop.isShowing());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void bottomEditSendsOncePerEnterPress() {
        // The popup is never shown; a key-down and key-up of one Enter press must send the text
        // only once.
        BottomEditPopupWindow pop = new BottomEditPopupWindow(a);
        pop.setOnSendClickListener(got::add);
        pop.getEditText().setText("好看");
        pop.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        pop.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("好看"), got);
    }

    @Test
    public void foldTextFoldsPastMaxLinesAndToggles() {
        FoldTextView fold = new FoldTextView(a), two = new FoldTextView(a);
        fold.setOnToggleCurrentState(open -> got.add("open" + open));
        host(fold, two);
        fold.setText(LONG);
        // This second view holds only two lines, so it is not folded and its toggle stays hidden.
        two.setText("一行字\n两行字");
        idle();
        assertEquals(View.GONE, two.findViewById(R.id.tv_toggle).getVisibility());
        TextView msg = fold.findViewById(R.id.tv_message);
        TextView toggle = fold.findViewById(R.id.tv_toggle);
        assertTrue(msg.getLineCount() > 2);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("展开", toggle.getText().toString());
        // Height while folded, to compare once expanded.
        int shortHeight = msg.getHeight();
        toggle.performClick();
        // Expanding animates, so the looper's clock is moved on a second to let it finish before
        // measuring.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList("opentrue"), got);
        assertEquals("收起", toggle.getText().toString());
        assertTrue(msg.getHeight() > shortHeight);
    }

    @Test
    public void nineImagesGridAndClick() {
        NineImageView nine = new NineImageView(a);
        nine.setColumnCount(3);
        List<String> urls = new ArrayList<>();
        // Ten URLs, one more than the grid shows.
        for (int i = 0; i < 10; i++) {
            urls.add("file:///none/p" + i + ".png");
        }
        nine.setImages(urls);
        nine.setOnImageClickListener((p, url, list) -> got.add(p + url + list.size()));
        host(nine);
        // Only nine images become children, so the tenth is dropped.
        assertEquals(9, nine.getChildCount());
        // With three columns, child 4 lies in the same column as child 1, one row lower (4 = 1 +
        // 3).
        assertEquals(nine.getChildAt(1).getLeft(), nine.getChildAt(4).getLeft());
        assertTrue(nine.getChildAt(4).getTop() > nine.getChildAt(1).getTop());
        nine.getChildAt(4).performClick();
        // The click reports position 4, that image's URL, and a list size of 9, the shown images
        // rather than all 10.
        assertEquals(Arrays.asList("4file:///none/p4.png9"), got);
    }

    @Test
    public void momentsShowsUserFoldingMessageImagesAndBottom() {
        // The attributes turn on the ellipsis and set the fold at two lines, so the eight-line
        // message folds.
        Moments m = new Moments(a, Robolectric.buildAttributeSet().addAttribute(R.attr.hasEllipsis, "true")
                .addAttribute(R.attr.txtFoldLine, "2").build());
        m.setUserIcon(R.mipmap.icon_order2x);
        m.setUserName("小明");
        m.setOnUserIconClickListener(() -> got.add("icon"));
        m.setOnUserNameClickListener(() -> got.add("name"));
        // The listener gets false while the message is closed and passes it on to toggle;
        // afterwards isOpen is true and the label reads 收起.
        m.setOnTvToggleClickListener(open -> { got.add("toggle" + open); m.toggle(open); });
        m.setOnImageClickListener((p, url, list) -> got.add("img" + p));
        // The given layout is inflated into the bottom area and handed to the callback, which sets
        // its text and click listener.
        m.setBottomLayoutRes(R.layout.adapter_screen_item, v -> {
            ((TextView) v.findViewById(R.id.tv_item)).setText("点赞");
            v.setOnClickListener(x -> got.add("like"));
        });
        host(m);
        m.setMessage(LONG);
        m.setImages(Arrays.asList("file:///none/a.png", "file:///none/b.png", "file:///none/c.png", "file:///none/d.png"));
        idle();
        assertNotNull(((ImageView) m.findViewById(R.id.civ_user_icon)).getDrawable());
        assertEquals("小明", text(m, R.id.tv_user_name));
        ViewGroup grid = m.findViewById(R.id.gl_image);
        // Four images are laid out in two columns, so child 2 sits under child 0.
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(2).getLeft());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getTop());
        TextView toggle = m.findViewById(R.id.tv_toggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals("展开", toggle.getText().toString());
        m.findViewById(R.id.civ_user_icon).performClick();
        m.findViewById(R.id.tv_user_name).performClick();
        grid.getChildAt(3).performClick();
        ((ViewGroup) m.findViewById(R.id.rl_bottom)).getChildAt(0).performClick();
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(Arrays.asList("icon", "name", "img3", "like", "togglefalse"), got);
        assertTrue(m.isOpen());
        assertEquals("收起", toggle.getText().toString());
        assertEquals("点赞", text(m, R.id.tv_item));
    }

    /** A PNG file whose file:// URL the image loader can read. */
    static String pngUrl() throws Exception {
        // An 8x8 PNG written to a temp file, so a load through the returned URL can succeed.
        File f = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + f.getAbsolutePath();
    }

    @Test
    public void messageGroupsListed() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 12, 0);
        // One group with an icon, a title, three unread messages and a last message whose update
        // time is the calendar value above.
        List<MessageGroup> groups = new Gson().fromJson("[{msgGroupIcon:'" + pngUrl() + "',msgGroupTitle:'系统通知',msgGroupUnReadCount:3,"
                + "msgLast:{msgContent:'订单已发货',msgUpdateTime:" + day.getTimeInMillis() + "}}]", new TypeToken<List<MessageGroup>>() {}.getType());
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(new MessageAdapter(groups));
        host(rv);
        View row = rv.getChildAt(0);
        assertEquals("系统通知", text(row, R.id.tv_message_title));
        assertEquals("订单已发货", text(row, R.id.tv_message));
        // The update time is shown as a year-month-day string with zero-padded month and day.
        assertEquals("2024-03-05", text(row, R.id.tv_message_time));
        assertEquals("3", text(row, R.id.tv_message_bubble));
        ImageView icon = row.findViewById(R.id.civ_message_icon);
        // The icon loads asynchronously, so the loop drains the looper and sleeps 20 ms, up to 250
        // rounds, until a drawable appears.
        for (int i = 0; i < 250 && icon.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void formRowsByTypeAndClicks() {
        FromLayout form = new FromLayout(a);
        form.initView(new Gson().fromJson("{array:[{layType:0,layDesc:'昵称'},{layType:1,layDesc:'账号'},{layType:2,layDesc:'签名'},"
                + "{layType:3,layDesc:'头像'},{layType:4,layDesc:'相册'}]}", FromBean.class));
        form.setOnFormClick((p, v) -> got.add(p + v.getClass().getSimpleName()));
        host(form);
        // Five rows plus a separator between each pair make nine children.
        assertEquals(9, form.getChildCount());
        assertEquals("签名", text(form.views.get(2), R.id.title));
        for (View v : form.views) {
            v.performClick();
        }
        // Only the rows of layType 0, 3 and 4 report clicks, each with its position and the row's
        // class name; types 1 and 2 report nothing.
        assertEquals(Arrays.asList("0LNLayout", "3LVNLayout", "4LHNLayout"), got);
    }

    @Test
    public void formSeparatorsKeepOnePixel() {
        FromLayout form = new FromLayout(a);
        form.initView(new Gson().fromJson("{array:[{layType:1,layDesc:'账号'},{layType:1,layDesc:'签名'}]}", FromBean.class));
        a.setContentView(form);
        idle();
        // Child 1 is the separator between the two rows and lays out one pixel high, while the row
        // after it still has a height.
        assertEquals(1, form.getChildAt(1).getHeight());
        assertTrue(form.views.get(1).getHeight() > 0);
    }

    @Test
    public void ptrHandlerSubclassRefreshesOnlyWhenAskedNotOnPull() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(a);
        TextView content = new TextView(a);
        // The instance initializer adds the header and content and then calls onFinishInflate by
        // hand, so the layout takes up its two children as it would after inflation from XML.
        PtrFrameLayout ptr = new PtrFrameLayout(a) {{
            addView(header);
            addView(content);
            onFinishInflate();
        }};
        // no scroll animations: the paused test looper's clock stands still while ultra-ptr re-posts its scroller
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.setLoadingMinTime(0);
        // The handler overrides only onRefreshBegin; finishing the refresh at once lets
        // isRefreshing read false at the end.
        ptr.setPtrHandler(new PtrRecyclerHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                got.add("refresh");
                frame.refreshComplete();
            }
        });
        host(ptr);
        long t = 0;
        // A drag from y 10 down to 780 in 40-pixel steps 16 ms apart; the content must stay at top
        // 0 and the release must start no refresh.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y < 800; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(0, content.getTop());
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, 800, 0));
        idle();
        assertTrue(got.isEmpty());
        // A refresh asked for in code must reach the handler exactly once.
        ptr.autoRefresh(true, 0);
        idle();
        assertEquals(Arrays.asList("refresh"), got);
        assertFalse(ptr.isRefreshing());
    }
}
