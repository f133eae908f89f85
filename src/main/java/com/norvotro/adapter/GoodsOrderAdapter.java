/*
 * Shows a list of orders in a RecyclerView, one row per OrderlistData, with its status text, a
 * nested list of its products, the total fee and the total item count. The status selects the
 * status text and whether the two bottom buttons are visible and how they are labeled. On each
 * bind a new OrderAdapter is built over at most maxChildItem products. Button and row taps go to
 * optional listeners with the row's layout position only, not its status.
 */
package com.norvotro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.OrderlistData;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.List;

public class GoodsOrderAdapter extends RecyclerView.Adapter<GoodsOrderAdapter.OrderHolder> {

    /**
     * Status codes as returned by OrderlistData.getStatus; the switch in onBindViewHolder handles
     * exactly these five.
     */
    private static final int STATE_PENDING_PAYMENT = 1;
    private static final int STATE_SHIPMENT_PENDING = 2;
    private static final int STATE_WAIT_RECEIVED = 3;
    private static final int STATE_COMPLETION_TRANSACTION = 4;
    private static final int STATE_TRANSACTION_CLOSED = 5;

    private Context context;

    private List<OrderlistData> orderlist;

    /**
     * Upper limit on products shown per order; with the default 2, an order of 5 products shows
     * its first 2.
     */
    private int maxChildItem = 2;

    /**
     * Rebinds every row, since each row's nested adapter is built from this limit only during
     * binding.
     */
    public void setMaxChildItem(int maxChildItem) {
        this.maxChildItem = maxChildItem;
        notifyDataSetChanged();
    }

    public GoodsOrderAdapter(Context context, List<OrderlistData> orderlist) {
        this.context = context;
        this.orderlist = orderlist;
    }

    /**
     * Reports taps on the right button tvGoPay, labeled order_go_pay or order_sure depending on
     * status.
     */
    public interface OnBottomRightBtnClickListener {
        void bottomRightBtnClick(int position);
    }

    private OnBottomRightBtnClickListener onBottomRightBtnClickListener;

    public void setOnBottomRightBtnClickListener(OnBottomRightBtnClickListener onBottomRightBtnClickListener) {
        this.onBottomRightBtnClickListener = onBottomRightBtnClickListener;
    }

    /**
     * Reports taps on the left button tvCancelOrder, labeled order_cancel or order_see depending
     * on status.
     */
    public interface OnBottomLeftBtnClickListener {
        void bottomLeftBtnClick(int position);
    }

    private OnBottomLeftBtnClickListener onBottomLeftBtnClickListener;
    public void setOnBottomLeftBtnClickListener(OnBottomLeftBtnClickListener onBottomLeftBtnClickListener) {
        this.onBottomLeftBtnClickListener = onBottomLeftBtnClickListener;
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_order, parent, false);
        return new OrderHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        OrderlistData orderData = orderlist.get(position);
        // Statuses 1 and 3 show the bottom bar and relabel and restyle both buttons. Statuses 2, 4
        // and 5 hide it, so those rows offer no button taps.
        switch (orderData.getStatus()) {
            case STATE_PENDING_PAYMENT:                                                    // pending payment
                holder.tvOrderState.setText(context.getString(R.string.order_state_pending_payment));
                holder.rlBottomLayout.setVisibility(View.VISIBLE);
                holder.tvCancelOrder.setText(context.getString(R.string.order_cancel));
                holder.tvGoPay.setText(context.getString(R.string.order_go_pay));
                // Each case that shows the bar sets the text color and background again, so a
                // recycled holder does not keep the other case's style.
                holder.tvGoPay.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvGoPay.setBackgroundResource(R.drawable.shape_c53f46);
                break;
            case STATE_SHIPMENT_PENDING:                                                    // shipment pending
                holder.tvOrderState.setText(context.getString(R.string.order_state_shipment_pending));
                holder.rlBottomLayout.setVisibility(View.GONE);
                break;
            case STATE_WAIT_RECEIVED:
                holder.tvOrderState.setText(context.getString(R.string.order_state_wait_received));
                holder.rlBottomLayout.setVisibility(View.VISIBLE);
                holder.tvCancelOrder.setText(context.getString(R.string.order_see));
                holder.tvGoPay.setText(context.getString(R.string.order_sure));
                holder.tvGoPay.setTextColor(context.getResources().getColor(R.color._959595));
                holder.tvGoPay.setBackgroundResource(R.drawable.shape_white_cccccc_3);
                break;
            case STATE_COMPLETION_TRANSACTION:                                                    // completion transaction
                holder.tvOrderState.setText(context.getString(R.string.order_state_completion_transaction));
                holder.rlBottomLayout.setVisibility(View.GONE);
                break;
            case STATE_TRANSACTION_CLOSED:                                                    // transaction closed
                holder.tvOrderState.setText(context.getString(R.string.order_state_transaction_closed));
                holder.rlBottomLayout.setVisibility(View.GONE);
                break;
        }

        // the product list
        OrderAdapter orderAdapter;
        // OrderAdapter reads the parent status in its own table (1 shipment pending, 2 wait
        // received, 8 completed), so the status is passed in that table. Pending payment and
        // closed orders match none of its states.
        int parentStatus = orderData.getStatus() == STATE_SHIPMENT_PENDING ? 1
                : orderData.getStatus() == STATE_WAIT_RECEIVED ? 2
                : orderData.getStatus() == STATE_COMPLETION_TRANSACTION ? 8 : 0;
        // subList is a view of the first maxChildItem orders, not a copy; with 5 orders and limit
        // 2, orders 0 and 1 are shown.
        if (orderData.getOrders().size() > maxChildItem) {
            orderAdapter = new OrderAdapter(context, orderData.getOrders().subList(0, maxChildItem),
                    parentStatus, 1);
        } else {
            orderAdapter = new OrderAdapter(context, orderData.getOrders(), parentStatus,
                    1);
        }
        // A new adapter is set on every bind, replacing whatever the recycled holder showed.
        holder.orderList.setAdapter(orderAdapter);
        // Click, press and enabled state are turned off on the nested list, so it does not act as
        // a clickable list of its own.
        holder.orderList.setClickable(false);
        holder.orderList.setPressed(false);
        holder.orderList.setEnabled(false);


        // TextUtils.concat keeps the styling of the money text while prefixing the label.
        holder.tvAllPrice.setText(TextUtils.concat("合计:", TxtUtils.setGraySmallMoney(orderData.getTotalFee())));       // the total price
        // The count covers every product of the order, including those cut off by maxChildItem.
        holder.tvAllNum.setText("共" + getBuyNumAll(orderData.getOrders()) + "件商品");                  // the product number
    }

    /**
     * @param list List<OrderlistData.OrdersBean>
     * @return the all number of product
     */
    private int getBuyNumAll(List<OrderlistData.OrdersBean> list) {
        // Sums quantities, not product lines: products bought 2, 1 and 3 times give 6; an empty
        // list gives 0.
        int total = 0;
        for (OrderlistData.OrdersBean orderBean : list) {
            total += orderBean.getBuyNum();
        }
        return total;
    }

    @Override
    public int getItemCount() {
        return orderlist.size();
    }

    class OrderHolder extends RecyclerView.ViewHolder {

        private TextView tvOrderState;
        private NoScrollListView orderList;
        private TextView tvAllPrice;
        private TextView tvAllNum;
        private TextView tvGoPay;
        private TextView tvCancelOrder;
        private RelativeLayout rlBottomLayout;

        public OrderHolder(View itemView) {
            super(itemView);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
            orderList = itemView.findViewById(R.id.order_list);
            tvAllPrice = itemView.findViewById(R.id.tv_all_price);
            tvAllNum = itemView.findViewById(R.id.tv_all_num);
            tvGoPay = itemView.findViewById(R.id.tv_go_pay);
            tvCancelOrder = itemView.findViewById(R.id.tv_cancel_order);
            rlBottomLayout = itemView.findViewById(R.id.rl_bottom_layout);

            // Listeners are attached once per holder and read getLayoutPosition at tap time, so
            // they report the row's current position.
            tvGoPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBottomRightBtnClickListener != null) {
                        onBottomRightBtnClickListener.bottomRightBtnClick(getLayoutPosition());
                    }
                }
            });

            tvCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBottomLeftBtnClickListener != null) {
                        onBottomLeftBtnClickListener.bottomLeftBtnClick(getLayoutPosition());
                    }
                }
            });

            // Taps on the row outside the two buttons go to the item listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.itemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
