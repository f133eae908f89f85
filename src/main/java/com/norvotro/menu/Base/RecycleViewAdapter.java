/*
 * A RecyclerView adapter with a single layout. onCreateViewHolder inflates layoutResId, wraps it
 * in a BaseViewHolder and puts a click listener on the row root; onBindViewHolder passes the
 * holder, the item and its position to the subclass's convert. Taps are forwarded with the
 * holder's current layout position to whatever listener is set at that moment.
 */
package com.norvotro.menu.Base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单布局的RecyclerView适配器, 子类只需实现convert; 点击一行回调OnRecyclerViewItemChildClickListener
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private int layoutResId;
    private List<T> data;
    private OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener;

    public RecycleViewAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so one set after the rows exist still gets
                // taps; with none set, taps are ignored.
                if (onRecyclerViewItemChildClickListener != null) {
                    // The position is read on each tap, not captured at creation, because a
                    // recycled holder shows different positions over time.
                    onRecyclerViewItemChildClickListener.onItemChildClick(RecycleViewAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    protected abstract void convert(BaseViewHolder holder, T data, int position);

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener onRecyclerViewItemChildClickListener) {
        this.onRecyclerViewItemChildClickListener = onRecyclerViewItemChildClickListener;
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(RecycleViewAdapter adapter, View view, int position);
    }
}
