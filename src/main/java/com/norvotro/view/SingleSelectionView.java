/*
 * Single-choice list with a title: each SingleMode entry is shown in its own row, with an image
 * marking the selected one. The adapter shares modeData by reference, so setModeData and removeAll
 * only edit that list and refresh. A row click first notifies the listener, then marks that row
 * alone as selected, records it for getSelectedMode and redraws.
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
import com.norvotro.entity.SingleMode;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选类
 */
public class SingleSelectionView extends FrameLayout {

    private TextView tvTitle;
    private NoScrollListView nlvList;
    private List<SingleMode> modeData = new ArrayList<>();
    private ItemAdapter itemAdapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Entry returned by getSelectedMode; it stays null until a click or setModeData finds a
     * selected entry.
     */
    private SingleMode singleMode;

    /**
     * The other constructors chain here, so init runs once.
     */
    public SingleSelectionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SingleSelectionView(@NonNull Context context) {
        this(context, null);
    }

    public SingleSelectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_single_selection, null);
        tvTitle = view.findViewById(R.id.tv_title);
        nlvList = view.findViewById(R.id.nlv_list);
        itemAdapter = new ItemAdapter(getContext(), modeData);
        nlvList.setAdapter(itemAdapter);
        nlvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener fires before the selection is updated, so getSelectedMode called
                // inside itemClick still returns the previous choice.
                if (onItemClickListener != null) {
                    onItemClickListener.itemClick(position);
                }
                // After this loop only the clicked entry is selected; for example, clicking row 2
                // of three clears rows 0 and 1.
                for (int i = 0; i < modeData.size(); i++) {
                    if (position == i) {
                        modeData.get(i).setSelected(true);
                        singleMode = modeData.get(i);
                    } else {
                        modeData.get(i).setSelected(false);
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }
        });
        addView(view);
    }

    /**
     * Appends rather than replaces, and a null list does nothing. After appending, the last entry
     * flagged as selected across the whole list becomes the current selection; if none is flagged,
     * the previous one stays.
     */
    public void setModeData(List<SingleMode> list) {
        if (list != null) {
            modeData.addAll(list);
            itemAdapter.notifyDataSetChanged();
            for (SingleMode singleMode : modeData) {
                if (singleMode.isSelected()) {
                    this.singleMode = singleMode;
                }
            }
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void removeAll() {
        // Clears the shared list, so the adapter reports zero rows after the refresh.
        modeData.clear();
        itemAdapter.notifyDataSetChanged();
    }

    public SingleMode getSelectedMode() {
        return singleMode;
    }

    static class ItemAdapter extends BaseAdapter {

        Context context;
        List<SingleMode> list;

        public ItemAdapter(Context context, List<SingleMode> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call; the view passed in for recycling is not used.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_single_item, null);
            TextView tvMessage = view.findViewById(R.id.tv_message);
            ImageView ivImage = view.findViewById(R.id.iv_image);
            SingleMode singleMode = list.get(i);
            tvMessage.setText(singleMode.getMessage());
            if (singleMode.isSelected()) {
                ivImage.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the marker's space, so the text stays aligned across rows.
                ivImage.setVisibility(INVISIBLE);
            }
            return view;
        }


    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
