/*
 * Payment-method picker that shows a starting list of Alipay and WeChat modes, with a tick on the
 * chosen one. initData builds the modes with Alipay as the default. initView then inflates the
 * layout and hands that same list to the adapter, so this order is required. A row click marks
 * only that mode as default, redraws the rows, records it as the current mode and then notifies
 * the listener. addPayMode and removePayMode edit the shared list in place and refresh the
 * adapter.
 */
package com.norvotro.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.PayMode;
import com.norvotro.widget.imageview.CustomImageView;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class PaymentView extends FrameLayout {

    private NoScrollListView nlvList;
    private TextView tvTitle;
    /**
     * Shared with PayModeAdapter by reference; the isDefault flag on each entry decides whether
     * its row shows the tick.
     */
    private List<PayMode> modeList = new ArrayList<>();
    /**
     * Mode returned by getPayMode: it starts as Alipay and changes only on a row click.
     */
    private PayMode payMode;
    private PayModeAdapter payModeAdapter;
    private OnItemClickListener onItemClickListener;

    public PaymentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initData must run first, because initView builds the adapter over modeList.
        initData();
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PaymentView(@NonNull Context context) {
        this(context, null);
    }

    public PaymentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initData() {
        PayMode zfbMode = new PayMode();
        zfbMode.setPayMode(PayMode.PAY_MODE_ALIPAY);
        zfbMode.setModeName(getContext().getResources().getString(R.string.pay_zhifubao));
        zfbMode.setIconId(R.mipmap.alipay_2x);
        zfbMode.setDefault(true);
        payMode = zfbMode;

        PayMode wxMode = new PayMode();
        wxMode.setPayMode(PayMode.PAY_MODE_WX);
        wxMode.setModeName(getContext().getResources().getString(R.string.pay_weixin));
        wxMode.setIconId(R.mipmap.wxpay_2x);
        wxMode.setDefault(false);

        modeList.add(zfbMode);
        modeList.add(wxMode);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_payment, null);
        tvTitle = view.findViewById(R.id.tv_pay_title);
        nlvList = view.findViewById(R.id.nlv_pay);
        payModeAdapter = new PayModeAdapter(modeList, getContext());
        nlvList.setAdapter(payModeAdapter);
        nlvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the clicked entry stays default; clicking row 1 of two sets Alipay to false
                // and WeChat to true.
                for (int i = 0; i < modeList.size(); i++) {
                    if (position == i) {
                        modeList.get(i).setDefault(true);
                    } else {
                        modeList.get(i).setDefault(false);
                    }
                }
                payModeAdapter.notifyDataSetChanged();
                // Stored before the listener runs, so getPayMode called inside onItemClick already
                // returns the clicked mode.
                payMode = modeList.get(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        addView(view);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * An appended mode shows as the last row after the refresh, and its isDefault flag is used as
     * given.
     */
    public void addPayMode(PayMode payMode) {
        modeList.add(payMode);
        payModeAdapter.notifyDataSetChanged();
    }

    public void removePayMode(PayMode payMode) {
        // List.remove matches by equals, so the argument must equal an entry already in the list
        // for anything to be removed.
        modeList.remove(payMode);
        payModeAdapter.notifyDataSetChanged();
    }

    public PayMode getPayMode() {
        return payMode;
    }

    static class PayModeAdapter extends BaseAdapter {
        List<PayMode> list;
        Context context;

        public PayModeAdapter(List<PayMode> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PayHolder payHolder;
            // Rows are reused: a new row is inflated only when no recycled view is offered, and
            // its child references are kept in a PayHolder set as the tag.
            if (convertView == null) {
                payHolder = new PayHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_payment_adapter, null);
                payHolder.civIcon = convertView.findViewById(R.id.civ_icon);
                payHolder.tvMode = convertView.findViewById(R.id.tv_mode);
                payHolder.ivSelected = convertView.findViewById(R.id.iv_selected);
                convertView.setTag(payHolder);
            } else {
                payHolder = (PayHolder) convertView.getTag();
            }
            PayMode payMode = list.get(position);
            payHolder.civIcon.setImageResource(payMode.getIconId());
            payHolder.tvMode.setText(payMode.getModeName());
            if (payMode.isDefault()) {
                payHolder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether
                // selected or not.
                payHolder.ivSelected.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        static class PayHolder {
            ImageView ivSelected;
            TextView tvMode;
            CustomImageView civIcon;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
