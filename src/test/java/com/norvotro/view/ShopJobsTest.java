package com.norvotro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvotro.R;
import com.norvotro.adapter.GoodsListAdapter;
import com.norvotro.adapter.GoodsOrderAdapter;
import com.norvotro.entity.MoneyCostType;
import com.norvotro.entity.OrderlistData;
import com.norvotro.entity.Product;
import com.norvotro.entity.ProductData;
import com.norvotro.entity.circle.Skus;
import com.norvotro.listItem.CartGoodsItem;
import com.norvotro.listItem.GoodsGridView;
import com.norvotro.listItem.GoodsListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Issue 11, jobs 1-6: the library's shop components, hosted in an activity as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> got = new ArrayList<>();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <V extends View> V show(V v) {
        a.setContentView(v);
        idle();
        return v;
    }

    static <T> T json(String s, TypeToken<T> t) {
        return new Gson().fromJson(s, t.getType());
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean red(CharSequence s) {
        return ((Spanned) s).getSpans(0, s.length(), ForegroundColorSpan.class).length > 0;
    }

    static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static int ticketColor(LinearLayout tickets, int i) {
        return shadowOf((GradientDrawable) tickets.getChildAt(i).getBackground()).getLastSetColor();
    }

    /** A caller's grid cell: a badge on top and a shop name below. */
    static class Cell extends GoodsGridView {
        Cell(Context c) {
            super(c);
        }

        @Override
        public void setTopLayout(FrameLayout top) {
            TextView t = new TextView(getContext());
            t.setText("新品");
            top.addView(t);
        }

        @Override
        public void setBottomLayout(FrameLayout bottom) {
            TextView t = new TextView(getContext());
            t.setText("自营店");
            bottom.addView(t);
        }
    }

    @Test
    public void goodsAdapterGridAndListAndGoodsViews() throws Exception {
        List<ProductData> data = json("[{productName:'茶杯',productPrice:12.5,productThumb:'http://www.server.example/cup.png',"
                + "productSalesCount:'销量30',productCommentCount:'评论4',"
                + "productLabels:[{labelName:'新',labelBgColor:'FF0000'},{labelName:'热',labelBgColor:'00FF00'}]},"
                + "{productName:'茶壶',productPrice:88,productSalesCount:'销量1',productCommentCount:'评论0',productLabels:[]}]",
                new TypeToken<List<ProductData>>() {});
        GoodsListAdapter adapter = new GoodsListAdapter(a, data);
        adapter.setOnItemClickListener(p -> got.add("click" + p));
        adapter.setOnItemLongClickListener(p -> got.add("long" + p));
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new GridLayoutManager(a, 2));
        rv.setAdapter(adapter);
        show(rv);
        View cell = rv.getChildAt(0);
        assertEquals("茶杯", text(cell, R.id.tv_goods_name));
        assertEquals("¥12.50", text(cell, R.id.tv_goods_price));
        assertEquals("销量30", text(cell, R.id.tv_goods_sell_num));
        assertEquals("评论4", text(cell, R.id.tv_goods_assess));
        LinearLayout tickets = cell.findViewById(R.id.ll_ticket);
        assertEquals("热", ((TextView) tickets.getChildAt(1)).getText().toString());
        assertEquals(0xFFFF0000, ticketColor(tickets, 0));
        assertEquals(0xFF00FF00, ticketColor(tickets, 1));
        ImageView icon = cell.findViewById(R.id.civ_goods_icon);
        assertTrue(icon.getTag() instanceof com.bumptech.glide.request.Request);
        rv.getChildAt(1).performClick();
        cell.performLongClick();
        idle();
        assertEquals(Arrays.asList("click1", "long0"), got);

        adapter.setLayoutManagerType(GoodsListAdapter.LAYOUT_MANAGER_LIST);
        rv.setLayoutManager(new LinearLayoutManager(a));
        idle();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) rv.getChildAt(1)).getOrientation());
        assertEquals("茶壶", text(rv.getChildAt(1), R.id.tv_goods_name));

        List<Product.ProductLabelsBean> labels = json("[{labelName:'邮',labelBgColor:'#3366CC'}]",
                new TypeToken<List<Product.ProductLabelsBean>>() {});
        GoodsListView row = new GoodsListView(a);
        row.setTicket(labels);
        row.setGoodsIcon(R.mipmap.wxpay_2x);
        row.setGoodsName("茶盘");
        assertEquals(0xFF3366CC, ticketColor((LinearLayout) row.findViewById(R.id.ll_ticket), 0));
        assertEquals(R.mipmap.wxpay_2x, resId((ImageView) row.findViewById(R.id.civ_goods_icon)));
        Cell grid = show(new Cell(a));
        grid.setGoodsPrice("¥3.00");
        grid.setTicket(labels);
        assertEquals("新品", ((TextView) ((ViewGroup) grid.findViewById(R.id.fl_top_layout)).getChildAt(0)).getText());
        assertEquals("自营店", ((TextView) ((ViewGroup) grid.findViewById(R.id.fl_bottom_layout)).getChildAt(0)).getText());
        assertEquals("邮", ((TextView) ((ViewGroup) grid.findViewById(R.id.ll_ticket)).getChildAt(0)).getText());
    }

    @Test
    public void cartItemWithCounter() {
        CartGoodsItem item = show(new CartGoodsItem(a,
                Robolectric.buildAttributeSet().addAttribute(R.attr.isCanChange, "true").build()));
        item.setOnGoodsPropertyClickListener(() -> got.add("property"));
        item.getCvNum().setOnAddClickListener(() -> got.add("add"));
        item.setGoodsIcon(R.mipmap.alipay_2x);
        item.setGoodsName("茶杯");
        item.setGoodsProperty("颜色:红色");
        item.setGoodsPrice(9.9f);
        item.setBuyMaxNum(5);
        item.setBuyNum(2);
        assertEquals(R.mipmap.alipay_2x, resId((ImageView) item.findViewById(R.id.iv_goods_icon)));
        assertEquals("颜色:红色", text(item, R.id.tv_goods_property));
        assertEquals("¥9.90", text(item, R.id.tv_goods_price));
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_arrow).getVisibility());
        item.findViewById(R.id.rl_property).performClick();
        item.setCanChange(false);
        item.findViewById(R.id.rl_property).performClick();
        assertEquals(View.GONE, item.findViewById(R.id.iv_arrow).getVisibility());
        item.findViewById(R.id.iv_add).performClick();
        idle();
        assertEquals(Arrays.asList("property", "add"), got);
        assertEquals(3, item.getBuyNum());
        ((CheckBox) item.findViewById(R.id.cb_check)).performClick();
        assertTrue(item.isCheck());
        item.setCheck(false);
        assertFalse(item.getCbCheck().isChecked());
    }

    @Test
    public void counterStaysWithinOneAndMax() {
        CounterView counter = show(new CounterView(a,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxNum, "3").build()));
        counter.setOnCutClickListener(() -> got.add("cut"));
        counter.setOnAddClickListener(() -> got.add("add"));
        counter.setCurrentNum(2);
        ImageView cut = counter.findViewById(R.id.iv_cut), add = counter.findViewById(R.id.iv_add);
        add.performClick();
        add.performClick();
        assertEquals(3, counter.getCurrentNum());
        assertEquals(R.mipmap.add_unenable2x, resId(add));
        assertEquals(R.mipmap.cut_enable2x, resId(cut));
        cut.performClick();
        cut.performClick();
        cut.performClick();
        assertEquals(1, counter.getCurrentNum());
        assertEquals(R.mipmap.cut_unenable2x, resId(cut));
        assertEquals(Arrays.asList("add", "cut", "cut"), got);
        ((EditText) counter.findViewById(R.id.et_num)).setText("7");
        add.performClick();
        assertEquals(7, counter.getCurrentNum());
        assertEquals(R.mipmap.add_unenable2x, resId(add));
    }
}
