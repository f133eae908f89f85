/*
 * Binds a list of order line items to list rows, each row holding one OrderGoodsItem view that
 * shows the product's icon, name, formatted property text, quantity and price. getView reuses rows
 * through a holder stored in the view tag. It then picks the row's status label in two passes. The
 * first uses the item's numeric status, but only when the parent order status is one of four
 * listed values. The second uses the item's refund status, which overwrites the first label. Taps
 * on a row's service view are reported by row position to the listener set with
 * setOnServiceClickListener.
 */
package com.norvotro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvotro.R;
import com.norvotro.entity.OrderlistData;
import com.norvotro.listItem.OrderGoodsItem;
import com.norvotro.utils.TxtUtils;

import java.util.List;

/**
 * @Description 多商品订单列表
 */
public class OrderAdapter extends BaseAdapter {

    Context context;
    List<OrderlistData.OrdersBean> ordersBeanList;
    /**
     * Status of the whole order this list belongs to. It is compared against the STATE_ constants
     * to decide whether rows show the service view and status labels.
     */
    private int parentStatus;
    /**
     * Only checked in the out-of-stock case: item status -1 gets a label just when this equals 1.
     */
    private int type;
    private static final int STATE_SHIPMENT_PENDING = 1; //待发货
    private static final int STATE_WAIT_RECEIVED = 2;  //待收货
    private static final int STATE_WAIT_EVALUATE = 3;  //待评价
    private static final int STATE_COMPLETION_TRANSACTION = 8; //交易完成

    private static final String WAIT_SELLER_AGREE = "WAIT_SELLER_AGREE";
    private static final String WAIT_BUYER_RETURN_GOODS = "WAIT_BUYER_RETURN_GOODS";
    private static final String WAIT_SELLER_CONFIRM_GOODS = "WAIT_SELLER_CONFIRM_GOODS";
    private static final String SELLER_REFUSE_BUYER = "SELLER_REFUSE_BUYER";//商家不同意
    private static final String CLOSED = "CLOSED";
    private static final String SUCCESS = "SUCCESS";
    private OnServiceClickListener onServiceClickListener;

    public interface OnServiceClickListener {
        void serviceClick(int position);
    }

    public void setOnServiceClickListener(OnServiceClickListener onServiceClickListener) {
        this.onServiceClickListener = onServiceClickListener;
    }

    public OrderAdapter(Context context, List<OrderlistData.OrdersBean> ordersBeanList, int parentStatus, int type) {
        this.context = context;
        this.ordersBeanList = ordersBeanList;
        this.parentStatus = parentStatus;
        this.type = type;
    }

    @Override
    public int getCount() {
        return ordersBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return ordersBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            // Inflated with no parent, so the layout's root params are not resolved against the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_goods_order_child, null);

            childHolder.orderGoodsItem = convertView.findViewById(R.id.order_item);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        OrderlistData.OrdersBean ordersBean = ordersBeanList.get(position);
        childHolder.orderGoodsItem.setGoodsIcon(ordersBean.getProductThumb());
        childHolder.orderGoodsItem.setGoodsName(ordersBean.getProductName());
        childHolder.orderGoodsItem.setGoodsProperty(TxtUtils.showPropertyName(ordersBean.getProductPropertyName()));
        childHolder.orderGoodsItem.setGoodsNum(String.valueOf(ordersBean.getBuyNum()));
        childHolder.orderGoodsItem.setGoodsPrice(ordersBean.getProductPrice());

        // Example: parentStatus 2 passes, and item status 4 shows the refunding label.
        // parentStatus 0 skips both the service view and the whole switch.
        if (parentStatus == STATE_SHIPMENT_PENDING || parentStatus == STATE_WAIT_RECEIVED || parentStatus == STATE_WAIT_EVALUATE || parentStatus == STATE_COMPLETION_TRANSACTION) {
            childHolder.orderGoodsItem.showServiceView();

            switch (ordersBean.getStatus()) {
                case -1://商家缺货
                    if (type == 1) {
                        childHolder.orderGoodsItem.setState(context.getResources().getString(R.string.status_out_stock));
                    }
                    break;
                case 0:
                    //不显示
                    break;
                case 1:
                    childHolder.orderGoodsItem.setState(context.getResources().getString(R.string.status_refund_apply));
                    break;
                case 2:
                    childHolder.orderGoodsItem.setState(context.getResources().getString(R.string.status_refund_success));
                    break;
                case 3:
                    childHolder.orderGoodsItem.setState(context.getResources().getString(R.string.status_refund_fail));
                    break;
                case 4:
                    childHolder.orderGoodsItem.setState(context.getResources().getString(R.string.status_refund_ing));
                    break;
                default:

                    break;
            }
        }

        // Set on every bind so that a recycled row reports its current position, not the one it
        // was first built for.
        childHolder.orderGoodsItem.getServiceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onServiceClickListener != null) {
                    onServiceClickListener.serviceClick(position);
                }
            }
        });

        // Runs after the switch, so any non-empty refund status replaces the label chosen above,
        // whatever the parent status. SUCCESS gives refund_success, and any other value gives
        // refund_ing.
        if (!TextUtils.isEmpty(ordersBean.getRefundStatus())) {
            if (TextUtils.equals(ordersBean.getRefundStatus(), SUCCESS)) {
                //退款成功
                childHolder.orderGoodsItem.setState(context.getString(R.string.refund_success));
            } else {
                //退款中
                childHolder.orderGoodsItem.setState(context.getString(R.string.refund_ing));
            }
        }
        return convertView;
    }


    static class ChildHolder {
        OrderGoodsItem orderGoodsItem;
    }

}
