/*
 * Robolectric tests that build the shop widgets and adapters inside a real activity, feed them
 * entities parsed from lenient JSON by Gson, and check the rendered text, colours, drawables,
 * visibility and callbacks. Tests attach views through show, which makes them the activity content
 * and drains the paused main looper, so layout and adapter binding are done before any assertion
 * runs. Listeners append tagged strings to the shared got list, so one list comparison checks both
 * which callbacks fired and in what order. The fixed screen qualifier sets the space the lists and
 * grids lay their rows out in.
 */
package com.norvotro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.norvotro.entity.PayMode;
import com.norvotro.entity.Product;
import com.norvotro.entity.ProductData;
import com.norvotro.entity.circle.Skus;
import com.norvotro.listItem.CartGoodsItem;
import com.norvotro.listItem.GoodsGridView;
import com.norvotro.listItem.GoodsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The library's shop components, hosted in an activity as a caller would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShopTest {

    /**
     * JUnit builds a new ShopTest for each test method, so every test gets its own activity;
     * setup() drives it through create, start and resume so setContentView works at once.
     */
    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each listener lambda appends a tag plus its position here; tests compare the whole list
     * against the expected sequence.
     */
    final List<String> got = new ArrayList<>();

    /**
     * In Robolectric's paused looper mode, posted work waits until drained; this runs everything
     * currently due on the main thread, such as layout passes, adapter binds and posted callbacks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <V extends View> V show(V v) {
        // Returning the same view typed as V lets a test construct, attach and keep a reference in
        // one expression.
        a.setContentView(v);
        idle();
        return v;
    }

    static <T> T json(String s, TypeToken<T> t) {
        // Gson's fromJson reads leniently, which accepts the unquoted keys and single-quoted
        // strings in the test JSON; the TypeToken keeps the generic list type that erasure would
        // otherwise lose.
        return new Gson().fromJson(s, t.getType());
    }

    static String text(View v, int id) {
        // A wrong id or a non-TextView ends in an exception, which fails the calling test.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** TxtUtils' money text keeps its colour span. */
    static boolean styled(CharSequence s) {
        // A plain String fails the instanceof check; a Spanned text passes only if at least one
        // ForegroundColorSpan lies anywhere within its length.
        return s instanceof Spanned && ((Spanned) s).getSpans(0, s.length(), ForegroundColorSpan.class).length > 0;
    }

    static int resId(ImageView v) {
        // Robolectric's shadow records the resource id a drawable was created from, so tests can
        // tell which mipmap an ImageView shows.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static int ticketColor(LinearLayout tickets, int i) {
        // Reads the fill colour of the i-th ticket label; the cast assumes a GradientDrawable
        // background, and getDefaultColor gives the ARGB int, such as 0xFFFF0000 for a label
        // coloured FF0000.
        return ((GradientDrawable) tickets.getChildAt(i).getBackground()).getColor().getDefaultColor();
    }

    /** A caller's grid cell: a badge on top and a shop name below. */
    static class Cell extends GoodsGridView {
        Cell(Context c) {
            super(c);
        }

        /**
         * GoodsGridView hands this hook its top container; the test later finds this TextView as
         * child 0 of fl_top_layout.
         */
        @Override
        public void setTopLayout(FrameLayout top) {
            TextView t = new TextView(getContext());
            t.setText("新品");
            top.addView(t);
        }

        /**
         * Same for the bottom container; its text is looked up as child 0 of fl_bottom_layout.
         */
        @Override
        public void setBottomLayout(FrameLayout bottom) {
            TextView t = new TextView(getContext());
            t.setText("自营店");
            bottom.addView(t);
        }
    }

    @Test
    public void goodsAdapterGridAndListAndGoodsViews() throws Exception {
        java.io.File png = java.io.File.createTempFile("cup", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first product has a thumbnail and two labels with bare hex colours; the second has
        // no thumbnail and an empty label list, so binding must cope with both.
        List<ProductData> data = json("[{productName:'茶杯',productPrice:12.5,productThumb:'file://" + png + "',"
                + "productSalesCount:'销量30',productCommentCount:'评论4',"
                + "productLabels:[{labelName:'新',labelBgColor:'FF0000'},{labelName:'热',labelBgColor:'00FF00'}]},"
                + "{productName:'茶壶',productPrice:88,productSalesCount:'销量1',productCommentCount:'评论0',productLabels:[]}]",
                new TypeToken<List<ProductData>>() {});
        GoodsListAdapter adapter = new GoodsListAdapter(a, data);
        adapter.setOnItemClickListener(p -> got.add("click" + p));
        adapter.setOnItemLongClickListener(p -> got.add("long" + p));
        RecyclerView rv = new RecyclerView(a);
        // Two columns put both products in one row, as children 0 and 1.
        rv.setLayoutManager(new GridLayoutManager(a, 2));
        rv.setAdapter(adapter);
        show(rv);
        View cell = rv.getChildAt(0);
        assertEquals("茶杯", text(cell, R.id.tv_goods_name));
        // The price 12.5 is shown with a yen sign and two decimals.
        assertEquals("¥12.50", text(cell, R.id.tv_goods_price));
        assertEquals("销量30", text(cell, R.id.tv_goods_sell_num));
        assertEquals("评论4", text(cell, R.id.tv_goods_assess));
        LinearLayout tickets = cell.findViewById(R.id.ll_ticket);
        assertEquals("热", ((TextView) tickets.getChildAt(1)).getText().toString());
        // The bare hex FF0000 must come out with full alpha, 0xFFFF0000, and likewise 00FF00 as
        // 0xFF00FF00.
        assertEquals(0xFFFF0000, ticketColor(tickets, 0));
        assertEquals(0xFF00FF00, ticketColor(tickets, 1));
        ImageView icon = cell.findViewById(R.id.civ_goods_icon);
        // The thumbnail arrives asynchronously, so the loop alternates draining the looper and
        // sleeping 20 ms, up to 250 rounds (about five seconds), until a drawable appears.
        for (int i = 0; i < 250 && icon.getDrawable() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(icon.getDrawable() != null);
        // Clicking the second cell and long-pressing the first must report positions 1 and 0, in
        // that order.
        rv.getChildAt(1).performClick();
        cell.performLongClick();
        idle();
        assertEquals(Arrays.asList("click1", "long0"), got);

        // After switching the adapter to list mode and swapping in a linear manager, rows rebind
        // with the list item, whose root is a horizontal LinearLayout.
        adapter.setLayoutManagerType(GoodsListAdapter.LAYOUT_MANAGER_LIST);
        rv.setLayoutManager(new LinearLayoutManager(a));
        idle();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) rv.getChildAt(1)).getOrientation());
        assertEquals("茶壶", text(rv.getChildAt(1), R.id.tv_goods_name));

        List<Product.ProductLabelsBean> labels = json("[{labelName:'邮',labelBgColor:'#3366CC'}]",
                new TypeToken<List<Product.ProductLabelsBean>>() {});
        // GoodsListView is used on its own and never attached, so its setters must take effect
        // before any layout pass.
        GoodsListView row = new GoodsListView(a);
        row.setTicket(labels);
        row.setGoodsIcon(R.mipmap.wxpay_2x);
        row.setGoodsName("茶盘");
        // A colour written with a leading hash, #3366CC, yields the same opaque form, 0xFF3366CC.
        assertEquals(0xFF3366CC, ticketColor((LinearLayout) row.findViewById(R.id.ll_ticket), 0));
        assertEquals(R.mipmap.wxpay_2x, resId((ImageView) row.findViewById(R.id.civ_goods_icon)));
        Cell grid = show(new Cell(a));
        grid.setGoodsPrice("¥3.00");
        grid.setTicket(labels);
        // The subclass's hooks have filled the top and bottom containers, and the ticket set after
        // show appears in the cell.
        assertEquals("新品", ((TextView) ((ViewGroup) grid.findViewById(R.id.fl_top_layout)).getChildAt(0)).getText());
        assertEquals("自营店", ((TextView) ((ViewGroup) grid.findViewById(R.id.fl_bottom_layout)).getChildAt(0)).getText());
        assertEquals("邮", ((TextView) ((ViewGroup) grid.findViewById(R.id.ll_ticket)).getChildAt(0)).getText());
    }

    @Test
    public void rowAndCellTicketsKeepTheirOwnColours() {
        // Both views get the same two labels, one red and one green.
        List<Product.ProductLabelsBean> labels = json("[{labelName:'新',labelBgColor:'#FF0000'},{labelName:'热',labelBgColor:'#00FF00'}]",
                new TypeToken<List<Product.ProductLabelsBean>>() {});
        GoodsListView row = new GoodsListView(a);
        row.setTicket(labels);
        Cell cell = new Cell(a);
        cell.setTicket(labels);
        // Each view must colour its first ticket red and its second green, so labels built from
        // one shared list keep their own colours in both views.
        for (View v : new View[]{row, cell}) {
            assertEquals(0xFFFF0000, ticketColor(v.findViewById(R.id.ll_ticket), 0));
            assertEquals(0xFF00FF00, ticketColor(v.findViewById(R.id.ll_ticket), 1));
        }
    }

    @Test
    public void cartItemWithCounter() {
        // The isCanChange attribute is set to true through the attribute set, as a layout file
        // would; it makes the property row show its arrow and accept clicks.
        CartGoodsItem item = show(new CartGoodsItem(a,
                Robolectric.buildAttributeSet().addAttribute(R.attr.isCanChange, "true").build()));
        item.setOnGoodsPropertyClickListener(() -> got.add("property"));
        item.getCvNum().setOnAddClickListener(() -> got.add("add"));
        item.setGoodsIcon(R.mipmap.alipay_2x);
        item.setGoodsName("茶杯");
        item.setGoodsProperty("颜色:红色");
        // The float 9.9 is shown as ¥9.90.
        item.setGoodsPrice(9.9f);
        // With a maximum of 5 and a count of 2, one add click later moves the count to 3.
        item.setBuyMaxNum(5);
        item.setBuyNum(2);
        assertEquals(R.mipmap.alipay_2x, resId((ImageView) item.findViewById(R.id.iv_goods_icon)));
        assertEquals("颜色:红色", text(item, R.id.tv_goods_property));
        assertEquals("¥9.90", text(item, R.id.tv_goods_price));
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_arrow).getVisibility());
        // This click comes while the item is changeable and is recorded; after setCanChange(false)
        // the second click records nothing and the arrow is gone, so got holds one property entry.
        item.findViewById(R.id.rl_property).performClick();
        item.setCanChange(false);
        item.findViewById(R.id.rl_property).performClick();
        assertEquals(View.GONE, item.findViewById(R.id.iv_arrow).getVisibility());
        // The add button belongs to the counter from getCvNum, whose listener was set above.
        item.findViewById(R.id.iv_add).performClick();
        idle();
        assertEquals(Arrays.asList("property", "add"), got);
        assertEquals(3, item.getBuyNum());
        ((CheckBox) item.findViewById(R.id.cb_check)).performClick();
        // Clicking the CheckBox toggles it on, and isCheck follows the box's state.
        assertTrue(item.isCheck());
        // Setting the item unchecked must also clear the box itself.
        item.setCheck(false);
        assertFalse(item.getCbCheck().isChecked());
    }

    @Test
    public void counterStaysWithinOneAndMax() {
        // The maximum of 3 comes from the maxNum attribute.
        CounterView counter = show(new CounterView(a,
                Robolectric.buildAttributeSet().addAttribute(R.attr.maxNum, "3").build()));
        counter.setOnCutClickListener(() -> got.add("cut"));
        counter.setOnAddClickListener(() -> got.add("add"));
        counter.setCurrentNum(2);
        ImageView cut = counter.findViewById(R.id.iv_cut), add = counter.findViewById(R.id.iv_add);
        // The first add goes from 2 to 3 and fires the listener; the second, already at the
        // maximum, changes nothing and fires nothing, so only one add is recorded.
        add.performClick();
        add.performClick();
        assertEquals(3, counter.getCurrentNum());
        // At the maximum the add icon switches to its disabled image while cut shows enabled.
        assertEquals(R.mipmap.add_unenable2x, resId(add));
        assertEquals(R.mipmap.cut_enable2x, resId(cut));
        // From 3, the first two cuts go to 2 and 1; the third, at the minimum of one, is ignored,
        // which gives exactly two cut entries.
        cut.performClick();
        cut.performClick();
        cut.performClick();
        assertEquals(1, counter.getCurrentNum());
        assertEquals(R.mipmap.cut_unenable2x, resId(cut));
        assertEquals(Arrays.asList("add", "cut", "cut"), got);
        ((EditText) counter.findViewById(R.id.et_num)).setText("7");
        // The count follows the edit text, so after 7 is typed getCurrentNum reads 7; add then
        // changes nothing since 7 is already at or above the maximum of 3.
        add.performClick();
        assertEquals(7, counter.getCurrentNum());
        assertEquals(R.mipmap.add_unenable2x, resId(add));
    }

    /**
     * An unclosed JSON object for one goods line with buyNum 1 and price 5; each use appends extra
     * fields before the closing brace, and a repeated buyNum replaces the earlier value when Gson
     * fills the object.
     */
    static final String GOODS = "{productName:'茶杯',productPropertyName:'1:颜色:2:红色',buyNum:1,productPrice:5";

    @Test
    public void orderListWithGoodsTotalsAndButtons() {
        // The first order has status 1 and three goods lines with buyNum 1, 2 and 4; the second
        // has status 3 and one line.
        List<OrderlistData> orders = json("[{status:1,totalFee:100,orders:[" + GOODS + "},"
                + GOODS + ",buyNum:2}," + GOODS + ",buyNum:4}]},{status:3,totalFee:8,orders:[" + GOODS + "}]}]",
                new TypeToken<List<OrderlistData>>() {});
        GoodsOrderAdapter adapter = new GoodsOrderAdapter(a, orders);
        adapter.setOnBottomRightBtnClickListener(p -> got.add("right" + p));
        adapter.setOnBottomLeftBtnClickListener(p -> got.add("left" + p));
        adapter.setOnItemClickListener(p -> got.add("item" + p));
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        show(rv);
        View first = rv.getChildAt(0), second = rv.getChildAt(1);
        assertEquals("待付款", text(first, R.id.tv_order_state));
        ListView goods = first.findViewById(R.id.order_list);
        // Only two of the three goods lines are shown by default; setMaxChildItem(3) below raises
        // that to three.
        assertEquals(2, goods.getChildCount());
        assertEquals("数量:2", text(goods.getChildAt(1), R.id.tv_goods_num));
        // The property string 1:颜色:2:红色 renders as 颜色:红色 followed by four spaces.
        assertEquals("颜色:红色    ", text(goods.getChildAt(1), R.id.tv_goods_property));
        // The count sums units, 1 + 2 + 4 = 7, rather than counting the three lines.
        assertEquals("共7件商品", text(first, R.id.tv_all_num));
        TextView total = first.findViewById(R.id.tv_all_price);
        // The total comes from totalFee 100, not from the goods, which would give 5 x 7 = 35.
        assertEquals("合计:¥100.00", total.getText().toString());
        assertTrue(styled(total.getText()));
        assertEquals("待收货", text(second, R.id.tv_order_state));
        // For status 3 the left button reads 查看物流 and the right 确认收货.
        assertEquals("查看物流", text(second, R.id.tv_cancel_order));
        assertEquals("确认收货", text(second, R.id.tv_go_pay));
        // Right button on order 1, left button on order 0, then the first row itself; each reports
        // its adapter position.
        second.findViewById(R.id.tv_go_pay).performClick();
        first.findViewById(R.id.tv_cancel_order).performClick();
        first.performClick();
        idle();
        assertEquals(Arrays.asList("right1", "left0", "item0"), got);
        // Raising the limit makes the adapter rebind, and the first order now lists all three
        // lines.
        adapter.setMaxChildItem(3);
        idle();
        assertEquals(3, ((ListView) rv.getChildAt(0).findViewById(R.id.order_list)).getChildCount());
    }

    @Test
    public void pendingOrderOnRecycledHolderShowsItsOwnButtons() {
        List<OrderlistData> orders = json("[{status:2,orders:[]},{status:3,orders:[]}]", new TypeToken<List<OrderlistData>>() {});
        GoodsOrderAdapter adapter = new GoodsOrderAdapter(a, orders);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        show(rv);
        // The adapter sees changes to the list it was given, so clearing and refilling it and then
        // notifying makes the holders first bound for statuses 2 and 3 rebind with status-1
        // orders.
        orders.clear();
        orders.addAll(json("[{status:1,orders:[]},{status:1,orders:[]}]", new TypeToken<List<OrderlistData>>() {}));
        adapter.notifyDataSetChanged();
        idle();
        for (int i = 0; i < 2; i++) {
            View row = rv.getChildAt(i);
            // Each rebound row must show the status-1 bottom bar and buttons, with red go-pay
            // text, whatever the holder showed before.
            assertEquals(View.VISIBLE, row.findViewById(R.id.rl_bottom_layout).getVisibility());
            assertEquals("取消订单", text(row, R.id.tv_cancel_order));
            assertEquals("去付款", text(row, R.id.tv_go_pay));
            assertEquals(a.getResources().getColor(R.color.red), ((TextView) row.findViewById(R.id.tv_go_pay)).getCurrentTextColor());
        }
    }

    @Test
    public void orderGoodsServiceFollowsOrderStatusAndEachAdapterKeepsItsListener() {
        List<OrderlistData> orders = json("[{status:1,orders:[" + GOODS + "}]},{status:4,orders:[" + GOODS + "}]}]",
                new TypeToken<List<OrderlistData>>() {});
        GoodsOrderAdapter adapter = new GoodsOrderAdapter(a, orders);
        adapter.setOnItemClickListener(p -> got.add("item" + p));
        // A second adapter over the same data gets its own listener and is never attached; only
        // the attached adapter's listener may fire.
        new GoodsOrderAdapter(a, orders).setOnItemClickListener(p -> got.add("other" + p));
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        show(rv);
        View pending = ((ListView) rv.getChildAt(0).findViewById(R.id.order_list)).getChildAt(0);
        View done = ((ListView) rv.getChildAt(1).findViewById(R.id.order_list)).getChildAt(0);
        // The service button is hidden but keeps its space for the status-1 order, and is shown
        // for status 4.
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.tv_service).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_service).getVisibility());
        // Clicking row 1 reports item1 alone, with nothing from the other adapter.
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList("item1"), got);
    }

    @Test
    public void orderDetailWithRefundStatesAndService() {
        // Three goods lines: status 1, refund status SUCCESS, and status -1.
        List<OrderlistData.OrdersBean> goods = json("[" + GOODS + ",status:1}," + GOODS + ",refundStatus:'SUCCESS'},"
                + GOODS + ",status:-1}]", new TypeToken<List<OrderlistData.OrdersBean>>() {});
        OrderDeatilView detail = show(new OrderDeatilView(a));
        detail.setOnServiceClickListener(p -> got.add("service" + p));
        detail.setDataList(goods, 2);
        // Passing null afterwards must leave the three rows from the first call in place.
        detail.setDataList(null, 2);
        detail.setAllPrice(15);
        detail.setOrderNumber("A001");
        detail.setOrderRemark("包好");
        detail.showPayment("支付宝");
        detail.setExpressNum("SF1");
        idle();
        ListView list = detail.findViewById(R.id.order_list);
        assertEquals(3, list.getChildCount());
        // Status 1 shows the refund request label, and the SUCCESS refund state shows the
        // refund-done label.
        assertEquals("申请退款", text(list.getChildAt(0), R.id.tv_state));
        assertEquals("退款成功", text(list.getChildAt(1), R.id.tv_state));
        View service = list.getChildAt(2).findViewById(R.id.tv_service);
        assertEquals(View.VISIBLE, service.getVisibility());
        // Clicking the third line's service button reports its position, 2.
        service.performClick();
        assertEquals(Arrays.asList("service2"), got);
        // setAllPrice(15) shows as ¥15.00.
        assertEquals("¥15.00", text(detail, R.id.tv_price));
        assertEquals("订单编号:  A001", text(detail, R.id.tv_number));
        assertEquals("订单备注:  包好", text(detail, R.id.tv_remark));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_payment).getVisibility());
        assertEquals("运单编号: SF1", text(detail, R.id.tv_express_num));
        // Only the express number was set, and the express type row stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_express_type).getVisibility());
    }

    @Test
    public void paymentSelectsDefaultThenTappedMode() {
        PaymentView pay = show(new PaymentView(a));
        pay.setOnItemClickListener(p -> got.add("pay" + p));
        ListView list = pay.findViewById(R.id.nlv_pay);
        // Row 1 is the WeChat mode, and row 0, Alipay, starts selected.
        assertEquals("微信支付", text(list.getChildAt(1), R.id.tv_mode));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(PayMode.PAY_MODE_ALIPAY, pay.getPayMode().getPayMode());
        // The shadow's item click goes through the ListView's click listener as a tap would.
        shadowOf(list).performItemClick(1);
        idle();
        assertEquals(PayMode.PAY_MODE_WX, pay.getPayMode().getPayMode());
        assertEquals(Arrays.asList("pay1"), got);
        // Selection moves: row 0's mark is hidden but keeps its space, row 1's is shown.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_selected).getVisibility());
    }

    @Test
    public void moneyFoldAndCostList() {
        LinearLayout box = new LinearLayout(a);
        box.setOrientation(LinearLayout.VERTICAL);
        MoneyFoldView fold = new MoneyFoldView(a);
        MoneyListView costs = new MoneyListView(a);
        box.addView(fold);
        box.addView(costs);
        show(box);
        // With proportion 10, 250 points give 250 / 10 = ¥25.00; maxCash 300 limits the point
        // entry, so 250 is accepted.
        fold.setProportion(10);
        fold.setMaxCash(300);
        // The listener never sees 2500: it receives 250 after the first entry, 250 again after the
        // revert, then an empty string when the second switch click hides the fold.
        fold.setOnEditTextChangeListener(s -> got.add(s.toString()));
        EditText points = fold.findViewById(R.id.et_use_money);
        // The switch opens the fold, which reveals the point entry.
        fold.findViewById(R.id.switch_btn).performClick();
        assertEquals(View.VISIBLE, fold.findViewById(R.id.rl_fold_layout).getVisibility());
        points.append("250");
        TextView cash = fold.findViewById(R.id.tv_cash);
        assertEquals("抵现¥25.00", cash.getText().toString());
        assertTrue(styled(cash.getText()));
        assertEquals(25f, fold.getCashMoney(), 0.001f);
        points.append("0");   // 2500 points is more than maxCash: the entry goes back to 250
        assertEquals("250", points.getText().toString());
        fold.findViewById(R.id.switch_btn).performClick();
        assertEquals(View.GONE, fold.findViewById(R.id.rl_fold_layout).getVisibility());
        // Closing the fold resets the shown cash to ¥0.00.
        assertEquals("抵现¥0.00", cash.getText().toString());
        assertEquals(Arrays.asList("250", "250", ""), got);

        // Freight starts at 10 and the coupon at 5.
        MoneyCostType freight = new MoneyCostType("运费", 10), coupon = new MoneyCostType("优惠券", 5);
        costs.setCostList(Arrays.asList(freight));
        costs.addCostType(coupon);
        // getIndex finds freight at position 0, and changeCost sets it to 8, shown as ¥8.00.
        costs.changeCost(costs.getIndex(freight), 8);
        idle();
        ListView rows = costs.findViewById(R.id.nlv_list);
        assertEquals("运费", text(rows.getChildAt(0), R.id.tv_type));
        assertEquals("¥8.00", text(rows.getChildAt(0), R.id.tv_money));
        // Removing freight leaves only the coupon, which moves up to row 0.
        costs.removeCostType(freight);
        idle();
        assertEquals("优惠券", text(rows.getChildAt(0), R.id.tv_type));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void costListSetOnShownViewShowsRows() {
        MoneyListView costs = show(new MoneyListView(a));
        // The list is set after the view is attached and laid out, and draining the looper must
        // still produce its one row.
        costs.setCostList(Arrays.asList(new MoneyCostType("运费", 10)));
        idle();
        assertEquals(1, ((ListView) costs.findViewById(R.id.nlv_list)).getChildCount());
    }

    @Test
    public void newProductsSkusClearThePreviousChoice() {
        FlowGridView grid = show(new FlowGridView(a));
        grid.setOnBuyClickListener(sku -> got.add("buy " + sku.getPropertiesName()));
        // The first product has one in-stock sku, which the next line selects.
        grid.setFlexboxLayoutData(json("[{propertiesName:'红色',quantity:5}]", new TypeToken<List<Skus>>() {}), 1);
        ((FlexboxLayout) grid.findViewById(R.id.flexbox_layout)).getChildAt(0).performClick();
        // Loading new skus must drop the earlier pick, so buy finds nothing selected, shows the
        // prompt toast and calls no buy listener.
        grid.setFlexboxLayoutData(json("[{propertiesName:'大号',quantity:5}]", new TypeToken<List<Skus>>() {}), 1);
        grid.getTvBuy().performClick();
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
    }

    @Test
    public void skuChipsSelectOneInStockAndBuy() {
        List<Skus> skus = json("[{propertiesName:'红色',quantity:5},{propertiesName:'蓝色',quantity:0},"
                + "{propertiesName:'白色',quantity:2}]", new TypeToken<List<Skus>>() {});
        FlowGridView grid = show(new FlowGridView(a));
        grid.setOnBuyClickListener(sku -> got.add("buy " + sku.getPropertiesName()));
        grid.setOnFlexboxClickListener(sku -> got.add("chip " + sku.getPropertiesName()));
        // The second argument is 1 here; with 0, further down, the buy button is hidden.
        grid.setFlexboxLayoutData(skus, 1);
        FlexboxLayout chips = grid.findViewById(R.id.flexbox_layout);
        grid.getTvBuy().performClick();
        // Buying before any chip is picked shows the prompt toast instead of calling the listener.
        assertEquals("请选择商品规格", ShadowToast.getTextOfLatestToast());
        // Chip 1, blue, has quantity 0, so its click is not reported; white and then red are
        // picked, and only the last pick stays checked.
        chips.getChildAt(1).performClick();
        chips.getChildAt(2).performClick();
        chips.getChildAt(0).performClick();
        grid.getTvBuy().performClick();
        assertEquals(Arrays.asList("chip 白色", "chip 红色", "buy 红色"), got);
        assertTrue(skus.get(0).isCheck());
        assertFalse(skus.get(2).isCheck());
        // getSku returns the same Skus object that was picked, not a copy.
        assertSame(skus.get(0), grid.getSku());
        // The picked chip is red, an unpicked in-stock chip is 0xFF4A4A4A, and the out-of-stock
        // chip uses the _959595 colour.
        assertEquals(a.getResources().getColor(R.color.red), ((TextView) chips.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFF4A4A4A, ((TextView) chips.getChildAt(2)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color._959595), ((TextView) chips.getChildAt(1)).getCurrentTextColor());

        // After reloading with 0 the buy button is gone, and tapping white leaves red checked.
        grid.setFlexboxLayoutData(skus, 0);
        assertEquals(View.GONE, grid.getTvBuy().getVisibility());
        chips.getChildAt(2).performClick();
        assertTrue(skus.get(0).isCheck());
    }
}
