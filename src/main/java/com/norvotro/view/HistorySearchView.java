/*
 * Shows saved search terms as a list with a clear button, newest first. init loads the terms from
 * SearchDB into historyList, which the adapter reads directly, so each change to the list is
 * followed by notifyDataSetChanged. addSearchString moves or adds a term to the front and writes
 * the whole list back to SearchDB as one comma-joined string. The clear button empties both the
 * list and the store, and a tap on a row goes to the optional listener with its position and term.
 */
package com.norvotro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.db.SearchDB;
import com.norvotro.utils.ListUtils;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 * 添加数据需要：addSearchString("")
 */

public class HistorySearchView extends LinearLayout {

    private NoScrollListView listView;
    private LinearLayout llBtnClear;
    /**
     * The same list instance the adapter holds. getHistoryList hands it out live.
     */
    private List<String> historyList = new ArrayList<>();
    private HistoryAdapter historyAdapter;
    private LinearLayout rootLayout;


    public HistorySearchView(Context context) {
        this(context, null);
    }

    public HistorySearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistorySearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private OnHistoryItemClickListener onHistoryItemClickListener;

    private void init() {


        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_history_search, null);
        rootLayout = view.findViewById(R.id.root_layout);
        listView = view.findViewById(R.id.his_list);
        llBtnClear = view.findViewById(R.id.ll_btn_clear);
        // The adapter keeps this reference, not a copy, so later edits to historyList show after a
        // notify.
        historyAdapter = new HistoryAdapter(historyList, getContext());
        listView.setAdapter(historyAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (onHistoryItemClickListener != null) {
                    // The position indexes historyList directly because the adapter shows it in
                    // order.
                    onHistoryItemClickListener.historyItemClick(position, historyList.get(position));
                }
            }
        });

        llBtnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the list in memory, redraws, then removes the stored terms. The button
                // itself stays visible.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                SearchDB.RemoveAll(getContext());
            }
        });
        setHistoryList();
        view.setLayoutParams(layoutParams);
        addView(view);
    }

    private void setHistoryList() {
        // Appends to whatever the list holds. It is called once from init, while the list is still
        // empty.
        historyList.addAll(SearchDB.getHistorySearchList(getContext()));
        historyAdapter.notifyDataSetChanged();

    }

    public List<String> getHistoryList() {
        return historyList;
    }

    public void addSearchString(String string) {
        // A term that is already present is removed from its old position, so it appears once, at
        // the top.
        if (ListUtils.isHased(historyList, string)) {
            historyList.remove(historyList.indexOf(string));
        }
        historyList.add(0, string);
        // Shows the clear button only if it was INVISIBLE. A GONE button is left as it is.
        if (llBtnClear.getVisibility() == View.INVISIBLE)
            llBtnClear.setVisibility(View.VISIBLE);
        historyAdapter.notifyDataSetChanged();

        String saveValue = "";
        // Each term is followed by a comma, so ["b", "a"] is stored as "b,a,".
        for (String src : historyList) {
            saveValue += src + ",";
        }
        SearchDB.putString(getContext(), saveValue);

    }


    public void setOnHistoryItemClickListener(OnHistoryItemClickListener onHistoryItemClickListener) {
        this.onHistoryItemClickListener = onHistoryItemClickListener;
    }


    /**
     * ListView adapter over the shared list that keeps a holder in each row's tag so row views can
     * be reused.
     */
    static class HistoryAdapter extends BaseAdapter {

        List<String> list;
        Context context;

        public HistoryAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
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
            // Row ids are just positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HistoryHolder historyHolder;
            if (view == null) {
                historyHolder = new HistoryHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_search_history, null);
                historyHolder.tvHis = view.findViewById(R.id.tv_his);
                view.setTag(historyHolder);
            } else historyHolder = (HistoryHolder) view.getTag();
            historyHolder.tvHis.setText(list.get(i));
            return view;
        }

        static class HistoryHolder {
            TextView tvHis;
        }
    }

    /**
     * 集合被点击的回调
     */
    public interface OnHistoryItemClickListener {
        void historyItemClick(int position, String value);
    }
}
