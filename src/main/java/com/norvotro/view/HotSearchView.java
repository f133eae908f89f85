/*
 * Shows hot-search labels in a single horizontal scrolling row. setLabelList appends the given
 * labels to the list the adapter reads and refreshes it. Each label view reports its tap position
 * to one listener held in a static field, so the listener set through setOnLabelClickListener
 * serves every HotSearchView at once.
 */
package com.norvotro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索
 */

public class HotSearchView extends LinearLayout {


    private RecyclerView hotList;
    private HotAdapter hotAdapter;
    /**
     * The adapter keeps this same list instance.
     */
    private List<String> labelList = new ArrayList<>();


    public HotSearchView(Context context) {
        this(context, null);
    }

    public HotSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HotSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Static, so all instances share it. Every holder reads it at tap time, so setting it again
     * replaces it for all of them.
     */
    private static OnLabelClickListener onLabelClickListener;

    private void init() {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_hot_search, null);
        hotList = view.findViewById(R.id.rv_list);
        hotAdapter = new HotAdapter(labelList, getContext());
        // Horizontal and not reversed.
        hotList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The row's own size does not depend on the adapter's contents.
        hotList.setHasFixedSize(true);
        hotList.setAdapter(hotAdapter);
        view.setLayoutParams(layoutParams);
        addView(view);
    }


    static class HotAdapter extends RecyclerView.Adapter<HotAdapter.HotHolder> {

        List<String> list;
        Context context;

        public HotAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public HotHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with the parent so it gets the right layout params, but left unattached
            // because RecyclerView attaches it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hot_search, parent, false);
            return new HotHolder(view);
        }

        @Override
        public void onBindViewHolder(HotHolder holder, int position) {
            holder.tvLabel.setText(list.get(position));
            // Only the last label gets 16dp of horizontal padding; the others get the layout's
            // 16dp on the left only, also when a recycled view comes from the last position.
            if (position == list.size() - 1)
                holder.itemView.setPadding(PixelUtil.dp2px(context, 16), 0, PixelUtil.dp2px(context, 16), 0);
            else
                holder.itemView.setPadding(PixelUtil.dp2px(context, 16), 0, 0, 0);
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        static class HotHolder extends RecyclerView.ViewHolder {

            TextView tvLabel;

            public HotHolder(View itemView) {
                super(itemView);
                tvLabel = itemView.findViewById(R.id.tv_label);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getLayoutPosition gives the row's position as currently laid out, which
                        // is an index into labelList.
                        if (onLabelClickListener != null)
                            onLabelClickListener.labelClick(getLayoutPosition());
                    }
                });

            }
        }
    }

    /**
     * Static setter, so the listener applies to every instance.
     */
    public static void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        HotSearchView.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void labelClick(int position);
    }

    public List<String> getLabelList() {
        // Returns the live list that the adapter reads.
        return labelList;
    }

    public void setLabelList(List<String> labelList) {
        // Adds to the existing labels instead of replacing them, so calling this twice with the
        // same list shows each label twice.
        this.labelList.addAll(labelList);
        hotAdapter.notifyDataSetChanged();
    }
}
