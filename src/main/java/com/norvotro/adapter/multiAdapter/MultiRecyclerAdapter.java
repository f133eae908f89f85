/*
 * Binds a list to a RecyclerView in which every row uses the same layout. onCreateViewHolder
 * inflates layoutId into a MultiRecyclerHolder, and onBindViewHolder hands that holder and the
 * item at its position to the subclass's convert. The list is kept by reference, so the item count
 * follows its current size.
 */
package com.norvotro.adapter.multiAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用RecyclerView适配器: 每项用layoutId布局, 子类在convert里绑定数据
 */
public abstract class MultiRecyclerAdapter<T> extends RecyclerView.Adapter<MultiRecyclerHolder> {

    private List<T> datas;
    private int layoutId;

    public MultiRecyclerAdapter(List<T> datas, int layoutId) {
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public MultiRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves the view unattached, because RecyclerView adds the row itself; the
        // parent still resolves the layout's params.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new MultiRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiRecyclerHolder holder, int position) {
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void convert(MultiRecyclerHolder holder, T data);
}
