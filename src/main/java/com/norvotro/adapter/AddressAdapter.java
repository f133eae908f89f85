/*
 * Shows a list of shipping addresses in a RecyclerView, one row per AddressData, with name, phone,
 * area plus street address, and a radio button marking the default entry. Taps on the radio
 * button, edit and delete views go to optional listeners as the row's current layout position. The
 * adapter changes data only in removeData and setPositionDefault. Both edit the caller's list in
 * place and send a full refresh only when the RecyclerView is idle and not computing a layout.
 */
package com.norvotro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.AddressData;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {

    /**
     * Held by reference, not copied, so removeData and setPositionDefault change the caller's list
     * directly.
     */
    private List<AddressData> dataList;
    /**
     * Row whose radio button last fired the default callback. It starts at -1, so the first tap on
     * any row always fires; removeData resets it, since the rows after a removed one move up.
     */
    private int lastPosition = -1;

    /**
     * Each listener may stay null; a tap on its view is then ignored.
     */
    private OnItemEditClickListener onItemEditClickListener;
    private OnItemDeleteClickListener onItemDeleteClickListener;
    private OnDefaultSelectedListener onDefaultSelectedListener;

    public AddressAdapter(List<AddressData> dataList) {
        this.dataList = dataList;
    }

    public void setOnItemEditClickListener(OnItemEditClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public void setOnDefaultSelectedListener(OnDefaultSelectedListener onDefaultSelectedListener) {
        this.onDefaultSelectedListener = onDefaultSelectedListener;
    }

    public interface OnItemEditClickListener {
        void itemEditClick(int position);
    }

    public interface OnItemDeleteClickListener {
        void itemDeleteClick(int position);
    }

    public interface OnDefaultSelectedListener {
        void defaultSelected(int position);
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        AddressData addressData = dataList.get(position);
        holder.tvName.setText(addressData.getReceiveName());              // 客户姓名
        holder.tvPhone.setText(addressData.getReceiveMobile());           // 客户电话
        // Area name and street address are joined with two spaces into one line.
        holder.tvAddress.setText(addressData.getReceiveAreaName() + "  " + addressData.getReceiveAddress());
        // Only isDefault == 1 checks the button. Both branches set the state because a recycled
        // holder may still show the previous row's check.
        if (addressData.getIsDefault() == 1) {                        // 选中状态
            holder.rbDefault.setChecked(true);
        } else {
            holder.rbDefault.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class AddressHolder extends RecyclerView.ViewHolder {
        private TextView tvName;            // 客户姓名
        private TextView tvPhone;           // 客户电话
        private TextView tvAddress;         // 收货地址
        private RadioButton rbDefault;      // 设置默认
        private TextView tvEdit;            // 编辑
        private TextView tvDelete;          // 删除

        public AddressHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            rbDefault = itemView.findViewById(R.id.rb_default);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvDelete = itemView.findViewById(R.id.tv_delete);

            rbDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires only for a row other than the last one reported, and only when a
                    // listener is set. lastPosition moves only when the callback runs, so tapping
                    // row 2 twice reports it once. With no listener every tap is dropped and
                    // lastPosition stays -1.
                    if (lastPosition != getLayoutPosition()
                            && onDefaultSelectedListener != null) {
                        onDefaultSelectedListener.defaultSelected(getLayoutPosition());
                        lastPosition = getLayoutPosition();
                    }
                }
            });

            // getLayoutPosition is read at tap time, so the position matches the row as laid out
            // now, even after earlier removals shifted it.
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemEditClickListener != null) {
                        onItemEditClickListener.itemEditClick(getLayoutPosition());
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeleteClickListener != null) {
                        onItemDeleteClickListener.itemDeleteClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    /**
     * 删除某条数据
     *
     * @param recyc    RecyclerView
     * @param position 位置
     */
    public void removeData(RecyclerView recyc, int position) {
        // The list is shortened first, so position must lie in 0..size-1 or List.remove throws.
        dataList.remove(position);
        lastPosition = -1;
        // notifyItemRemoved lets RecyclerView animate the single removal.
        notifyItemRemoved(position);
        // The full rebind runs only when the RecyclerView is idle and not computing a layout,
        // because RecyclerView rejects change notifications made during layout with an
        // IllegalStateException.
        if ((recyc.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                && !recyc.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }

    /**
     * set the default data
     *
     * @param recyc    RecyclerView
     * @param position the position to mark as default
     */
    public void setPositionDefault(RecyclerView recyc, int position) {
        // Leaves exactly one row as default. With 3 rows and position 1 the flags become 0,1,0; a
        // position outside 0..size-1 leaves every flag 0.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(i).setIsDefault(1);
            } else {
                dataList.get(i).setIsDefault(0);
            }
        }
        // If the RecyclerView is busy, no refresh is sent, so the radio buttons keep showing the
        // old default until those rows are bound again.
        if ((recyc.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                && !recyc.isComputingLayout()) {
            notifyDataSetChanged();
        }
    }
}
