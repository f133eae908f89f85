/*
 * Builds each component in a plain Robolectric activity and drives it through clicks and setters.
 * Callbacks are recorded as strings in got, so one list assertion checks both which callbacks
 * fired and in what order. host lays the views out and idles the main looper. popup returns the
 * newest PopupWindow from the shadow application, and tapPopupRow clicks one row of its category
 * list.
 */
package com.norvotro.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.ScreenData;
import com.norvotro.menu.HorizontalMenu.ScreenLayout;
import com.norvotro.menu.VerticalMenu.CategoryList;
import com.norvotro.tabLayout.BottomTabLayout;
import com.norvotro.toolbar.MultiToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Toolbar, bottom tabs, filter menu and category list, used as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * JUnit makes a new instance for every test, so each test starts with an empty list.
     */
    final List<String> got = new ArrayList<>();

    static void idle() {
        // Runs queued main-looper tasks. This is needed after clicks that post work, such as
        // opening or closing a popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The test's host: an activity showing the views top to bottom. */
    static Activity host(View... views) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(a);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View v : views) {
            root.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        a.setContentView(root);
        // Idling here lets layout finish before tests read view positions.
        idle();
        return a;
    }

    static PopupWindow popup() {
        // Null while no popup has been shown, as the screen-menu test asserts.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row i of the popup's list the way ListView reports a tap. */
    static void tapPopupRow(int i) {
        ListView list = popup().getContentView().findViewById(R.id.category_list);
        // A fresh row view is built for the click, with the position also used as the item id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    @Test
    public void toolbarFromXmlAttributesWithListenersAndFoldList() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set stands in for XML, so the toolbar reads its texts, icon and fold flag
        // the way inflation would pass them.
        MultiToolbar bar = new MultiToolbar(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTxt, "返回").addAttribute(R.attr.titleTxt, "订单")
                .addAttribute(R.attr.rightIcon, "@mipmap/icon_order2x").addAttribute(R.attr.isShowFoldIcon, "true").build());
        host(bar);
        assertEquals("返回", bar.getLeftText());
        assertEquals("订单", ((TextView) bar.findViewById(R.id.tv_title)).getText().toString());
        // Setting a right icon hides the right text, and no left icon was given, so the left icon
        // is hidden.
        assertEquals(View.GONE, bar.findViewById(R.id.tv_right_txt).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_right_icon).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.iv_left_icon).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_fold_icon).getVisibility());
        bar.setOnLeftButtonClickListener(() -> got.add("left"));
        bar.setOnRightButtonClickListener(() -> got.add("right"));
        bar.setOnTitleLayoutClickListener(() -> got.add("title"));
        bar.setOnFoldListItemClickListener(p -> got.add("fold" + p));
        bar.setFoldList(Arrays.asList("全部", "待付款"));
        bar.findViewById(R.id.tv_left_txt).performClick();
        bar.findViewById(R.id.iv_right_icon).performClick();
        // The title tap opens the fold list popup with the two rows set above. The three clicks
        // add left, right and title in that order.
        bar.findViewById(R.id.ll_title_layout).performClick();
        idle();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        assertEquals(2, ((ListView) pop.getContentView().findViewById(R.id.category_list)).getAdapter().getCount());
        // Tapping row 1 closes the popup and reports fold1.
        tapPopupRow(1);
        assertFalse(pop.isShowing());
        assertEquals(Arrays.asList("left", "right", "title", "fold1"), got);
        bar.findViewById(R.id.ll_title_layout).performClick();
        idle();
        // A second title tap shows a new popup rather than reopening the dismissed one.
        assertNotEquals(pop, popup());
        assertTrue(popup().isShowing());
    }

    @Test
    public void bottomTabsCheckBadgesAndFirstBadgeSitsLikeTheOthers() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BottomTabLayout tabs = new BottomTabLayout(a, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isDot, "true").addAttribute(R.attr.imageWidth, "24")
                .addAttribute(R.attr.imageHidth, "24").build());
        tabs.setOnItemOnclickListener(i -> got.add("tab" + i));
        tabs.setDataSource(new int[]{R.mipmap.icon_order2x, R.mipmap.icon_order_asc2x, R.mipmap.icon_order_desc2x});
        host(tabs);
        assertEquals(3, tabs.getChildCount());
        // tab0 is already in got before this click, because the listener was set before
        // setDataSource. The click then adds tab2 and moves the check to 2.
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList("tab0", "tab2"), got);
        assertEquals(2, tabs.getCheckId());
        // Only icons were passed, so the label text comes from the tab layout itself.
        assertEquals("购物车", ((TextView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getChildAt(1)).getText().toString());
        for (int i = 0; i < 3; i++) {
            tabs.setDotsCount(i, 5 + i);
        }
        // Counts of 5, 6 and 7 are set, then tab 1 is set to 0. A zero count hides that badge, so
        // tab 2 still shows 7.
        tabs.setDotsCount(1, 0);
        idle();
        int[] offset = new int[3];
        for (int i = 0; i < 3; i++) {
            RelativeLayout tab = (RelativeLayout) tabs.getChildAt(i);
            TextView dot = (TextView) tab.getChildAt(0);
            View icon = tab.getChildAt(1);
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, dot.getVisibility());
            // Each badge is placed RIGHT_OF its icon's id, and the offset from the icon's right
            // edge is recorded.
            assertEquals(icon.getId(), ((RelativeLayout.LayoutParams) dot.getLayoutParams()).getRule(RelativeLayout.RIGHT_OF));
            offset[i] = dot.getLeft() - icon.getRight();
        }
        assertEquals("7", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(0)).getText().toString());
        // The first tab's badge must sit at the same offset as the last tab's.
        assertEquals(offset[2], offset[0]);
    }

    @Test
    public void tabsAndScreenMenuBuiltAgainReplaceTheOldOnes() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        BottomTabLayout tabs = new BottomTabLayout(a);
        tabs.setOnItemOnclickListener(i -> got.add("tab" + i));
        tabs.setDataSource(new int[]{R.mipmap.icon_order2x, R.mipmap.icon_order_asc2x});
        // setCheck(1) reports tab1. Setting the data source again replaces the tabs and reports
        // tab0 once more.
        tabs.setCheck(1);
        tabs.setDataSource(new int[]{R.mipmap.icon_order_desc2x});
        ScreenLayout menu = new ScreenLayout(a);
        menu.setScreenList(Arrays.asList(new ScreenData(2, "价格", null), new ScreenData(1, "综合", null)));
        // The second list replaces the first, so two cells remain instead of four.
        menu.setScreenList(Arrays.asList(new ScreenData(1, "新品", null), new ScreenData(2, "销量", null)));
        host(tabs, menu);
        assertEquals(1, tabs.getChildCount());
        assertEquals(Arrays.asList("tab0", "tab1", "tab0"), got);
        ViewGroup cells = menu.findViewById(R.id.parent_layout);
        assertEquals(2, cells.getChildCount());
        RadioButton radio = cells.getChildAt(0).findViewById(R.id.radio);
        radio.setChecked(true);
        // setCheckedFalse(0) unchecks the radio in cell 0.
        menu.setCheckedFalse(0);
        assertFalse(radio.isChecked());
    }

    @Test
    public void screenMenuRadioSortAndFoldListTagsTheMenuCell() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenLayout menu = new ScreenLayout(a);
        menu.setScreenList(Arrays.asList(new ScreenData(1, "综合", null), new ScreenData(2, "价格", null),
                new ScreenData(3, "品牌", new String[]{"甲", "乙"}), new ScreenData(4, "新品", null)));
        // The three listeners report radio, sort and fold cells with the cell position first.
        menu.setOnScreenItemClickListener((p, t) -> got.add("radio" + p + t));
        menu.setOnScreenSortItemClickListener((p, s) -> got.add("sort" + p + ":" + s));
        menu.setOnScreenFoldItemClickListener((p, t, s) -> got.add("fold" + p + t + s));
        host(menu);
        ViewGroup cells = menu.findViewById(R.id.parent_layout);
        View fold = cells.getChildAt(2);
        // Set after host, and captures fold so each item tap also records the fold cell's tag at
        // that moment.
        menu.setOnScreenListItemClickListener((p, i, d) -> got.add("item" + p + i + d + ":" + fold.getTag()));
        ((RadioButton) cells.getChildAt(3).findViewById(R.id.radio)).setChecked(true);
        cells.getChildAt(1).performClick();
        // Two clicks on the same sort cell report different states, 2 and then 3.
        cells.getChildAt(1).performClick();
        // The first fold click only marks the cell Selected; no popup is shown yet.
        fold.performClick();
        assertEquals(ScreenLayout.FoldState.Selected, fold.getTag());
        assertEquals(null, popup());
        // The second click opens the popup, which is visible after idling.
        fold.performClick();
        idle();
        assertTrue(popup().isShowing());
        // Tapping row 1 closes the popup, reports 乙, and puts 乙 in the fold cell's title.
        tapPopupRow(1);
        assertFalse(popup().isShowing());
        assertEquals(Arrays.asList("radio3新品", "sort1:2", "sort1:3", "fold2品牌1", "fold2品牌2", "item21乙:2"), got);
        assertEquals("乙", ((TextView) fold.findViewById(R.id.tv_title)).getText().toString());
        menu.setCheckedFalse(2);
        // setCheckedFalse(2) resets the fold tag to Default, and setCheckedFalse(3) unchecks that
        // cell's radio.
        menu.setCheckedFalse(3);
        assertEquals(ScreenLayout.FoldState.Default, fold.getTag());
        assertFalse(((RadioButton) cells.getChildAt(3).findViewById(R.id.radio)).isChecked());
    }

    @Test
    public void categoryListShowTypeBubbleAndSelection() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryList<String> list = new CategoryList<>(a, Arrays.asList("男装", "女装", "童装"));
        // LEFTIMG_RIGHTTXT shows the image-and-text layout and hides the plain text view. The
        // bubble flag makes the bubble visible.
        list.setShowType(CategoryList.LEFTIMG_RIGHTTXT);
        list.setShowBubble(true);
        list.setBindViewData(new CategoryList.BindViewData<String>() {
            public void bindTextView(TextView t, String s) { t.setText(s); }
            public void bindImageView(ImageView i, String s) { i.setImageResource(R.mipmap.icon_order2x); }
        });
        list.setOnItemClickListener((adapter, v, p) -> got.add("item" + p));
        host(list);
        RecyclerView.ViewHolder row1 = list.findViewHolderForAdapterPosition(1);
        assertEquals("女装", ((TextView) row1.itemView.findViewById(R.id.tv_r_txt)).getText().toString());
        assertEquals(View.VISIBLE, row1.itemView.findViewById(R.id.ll_it_layout).getVisibility());
        assertEquals(View.GONE, row1.itemView.findViewById(R.id.tv_txt).getVisibility());
        assertEquals(View.VISIBLE, row1.itemView.findViewById(R.id.tv_bubble).getVisibility());
        assertTrue(((ImageView) row1.itemView.findViewById(R.id.iv_l_img)).getDrawable() != null);
        // Row 0 starts with the 0xFFEFEFEF background, and the highlight moves to the row that was
        // clicked.
        assertEquals(0xFFEFEFEF, ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
        row1.itemView.performClick();
        idle();
        assertEquals(Arrays.asList("item1"), got);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.findViewHolderForAdapterPosition(0).itemView.getBackground()).getColor());
        assertEquals(0xFFEFEFEF, ((ColorDrawable) list.findViewHolderForAdapterPosition(1).itemView.getBackground()).getColor());
    }
}
