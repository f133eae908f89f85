/*
 * Order-detail panel: a frame that inflates one layout and fills its text fields and product list
 * from setter calls. Construction inflates the layout and caches every child reference, so any
 * setter may be called right after creation. The list rows come from an OrderAdapter over an
 * internal list that only grows. Service clicks inside rows are forwarded to the listener given
 * through setOnServiceClickListener. The payment-method and express rows become visible only when
 * their setters are called.
 */
package com.norvotro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.adapter.OrderAdapter;
import com.norvotro.entity.OrderlistData;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDeatilView extends FrameLayout {

    private OrderAdapter.OnServiceClickListener onServiceClickListener;
    private TextView tvAllPrice;
    private TextView tvBalancePrice;
    private OrderAdapter orderAdapter;
    private NoScrollListView listView;
    private TextView tvNumber;
    private TextView tvTime;
    private TextView tvRemark;
    /**
     * Backing list for the adapter; setDataList adds to it and nothing in this class clears it.
     */
    private List<OrderlistData.OrdersBean> list = new ArrayList<>();
    private LinearLayout llPayment;
    private TextView tvPayment;
    private TextView tvPayMoney;
    private TextView tvExpressType;
    private TextView tvExpressNum;

    /**
     * The shorter constructors chain here, so init runs exactly once whichever constructor is
     * used.
     */
    public OrderDeatilView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OrderDeatilView(Context context) {
        this(context, null);
    }

    public OrderDeatilView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnServiceClickListener(OrderAdapter.OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    private void init() {
        // Inflated without a parent, so the root layout attributes of view_order_detail are not
        // applied; addView then attaches it with this frame's default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail, null);
        listView = view.findViewById(R.id.order_list);
        tvAllPrice = view.findViewById(R.id.tv_price);
        tvBalancePrice = view.findViewById(R.id.tv_balance_price);
        tvNumber = view.findViewById(R.id.tv_number);
        tvTime = view.findViewById(R.id.tv_time);
        tvRemark = view.findViewById(R.id.tv_remark);
        llPayment = view.findViewById(R.id.ll_payment);
        tvPayment = view.findViewById(R.id.tv_payment);
        tvPayMoney = view.findViewById(R.id.tv_pay_money);
        tvExpressType = view.findViewById(R.id.tv_express_type);
        tvExpressNum = view.findViewById(R.id.tv_express_num);
        addView(view);
    }

    /**
     * Each call appends to the stored list and builds a new adapter over it. The previous adapter
     * and its click forwarding are dropped.
     */
    public void setDataList(List<OrderlistData.OrdersBean> list, int status) {
        if (list != null) {
            this.list.addAll(list);
        }
        orderAdapter = new OrderAdapter(getContext(), this.list, status, 2);
        listView.setAdapter(orderAdapter);
        // The outer listener field is read when a click arrives, so setOnServiceClickListener may
        // be called before or after this method.
        orderAdapter.setOnServiceClickListener(new OrderAdapter.OnServiceClickListener() {
            @Override
            public void serviceClick(int position) {
                if (onServiceClickListener != null) {
                    onServiceClickListener.serviceClick(position);
                }
            }
        });
    }

    /**
     * 设置总金额
     *
     * @param price 总金额
     */
    public void setAllPrice(float price) {
        tvAllPrice.setText(TxtUtils.setBlackMoney(price));
    }

    /**
     * 设置余额
     *
     * @param price 余额
     */
    public void setBalancePrice(float price) {
        tvBalancePrice.setText(TxtUtils.setGraySmallMoney(price));
    }

    /**
     * 设置订单编号
     *
     * @param oid 订单编号
     */
    public void setOrderNumber(String oid) {
        // Joins the localized label, a colon and two spaces, then the id; a null oid shows as the
        // text null through string concatenation.
        tvNumber.setText(getContext().getString(R.string.order_number) + ":  " + oid);
    }

    /**
     * 设置下单时间
     *
     * @param time 下单时间
     */
    public void setOrderTime(String time) {
        tvTime.setText(getContext().getString(R.string.order_time) + ":  " + time);
    }

    /**
     * 设置订单备注
     *
     * @param remark 订单备注
     */
    public void setOrderRemark(String remark) {
        tvRemark.setText(getContext().getString(R.string.order_remark) + ":  " + remark);
    }

    /**
     * 显示支付方式
     *
     * @param payment 支付方式
     */
    public void showPayment(String payment) {
        // The payment row is revealed here, and nothing in this class hides it again.
        llPayment.setVisibility(VISIBLE);
        tvPayment.setText("支付方式: " + payment);
    }

    public void setExpressType(String type) {
        // Same pattern as the payment row: the field becomes visible on its first set and stays
        // visible.
        tvExpressType.setVisibility(VISIBLE);
        tvExpressType.setText("快递类型: " + type);
    }

    public void setExpressNum(String num) {
        tvExpressNum.setVisibility(VISIBLE);
        tvExpressNum.setText("运单编号: " + num);
    }

    /**
     * 实付金额
     *
     * @param price 实付金额
     */
    public void setPaymoney(float price) {
        // Actual paid amount in the red small style from TxtUtils, while the total and balance use
        // the black and gray styles.
        tvPayMoney.setText(TxtUtils.setRedSmallMoney(price));
    }
}
