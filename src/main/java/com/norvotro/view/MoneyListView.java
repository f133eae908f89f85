/*
 * Shows a list of cost types with their amounts. The adapter reads CostList directly, and each
 * public method changes that list and then calls notifyDataSetChanged so the rows redraw. getIndex
 * and removeCostType find items by equality, while changeCost edits an item in place by its index.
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.MoneyCostType;
import com.norvotro.utils.TxtUtils;
import com.norvotro.widget.listview.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费类型，金额列表
 */

public class MoneyListView extends FrameLayout {
    private NoScrollListView nlvList;
    private MoneyAdapter moneyAdapter;
    /**
     * Shared with the adapter by reference, not copied.
     */
    private List<MoneyCostType> CostList = new ArrayList<>();

    public MoneyListView(@NonNull Context context) {
        this(context, null);

    }

    public MoneyListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MoneyListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_money_list, null);
        nlvList = view.findViewById(R.id.nlv_list);
        moneyAdapter = new MoneyAdapter(CostList, getContext());
        nlvList.setAdapter(moneyAdapter);
        addView(view);
    }


    /**
     * Appends to the existing items. A null list is ignored.
     */
    public void setCostList(List<MoneyCostType> costTypeList) {
        if (costTypeList != null)
            CostList.addAll(costTypeList);
        // Refreshes even when nothing was added.
        moneyAdapter.notifyDataSetChanged();
    }

    public void addCostType(MoneyCostType costType) {
        CostList.add(costType);
        moneyAdapter.notifyDataSetChanged();
    }

    public void removeCostType(MoneyCostType costType) {
        // Removes the first equal item. An item that is absent leaves the list unchanged.
        CostList.remove(costType);
        moneyAdapter.notifyDataSetChanged();

    }

    public int getIndex(MoneyCostType costType) {
        // Returns -1 when the item is not in the list. Pairs with changeCost to edit an item once
        // it is found.
        return CostList.indexOf(costType);
    }

    /**
     * @param index 索引
     * @param money 改变的价格
     */
    public void changeCost(int index, float money) {
        // The index must lie within the list. The item is changed in place, so the same object
        // seen elsewhere changes too.
        CostList.get(index).setMoney(money);
        moneyAdapter.notifyDataSetChanged();
    }

    static class MoneyAdapter extends BaseAdapter {

        List<MoneyCostType> costTypes;
        Context context;

        public MoneyAdapter(List<MoneyCostType> costTypes, Context context) {
            this.costTypes = costTypes;
            this.context = context;
        }

        @Override
        public int getCount() {
            return costTypes.size();
        }

        @Override
        public Object getItem(int i) {
            return costTypes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MoneyHolder moneyHolder;

            if (view == null) {
                moneyHolder = new MoneyHolder();
                // Inflated without a parent, so the row takes the list's default params.
                view = LayoutInflater.from(context).inflate(R.layout.view_moneylist_adapter, null);
                moneyHolder.type = view.findViewById(R.id.tv_type);
                moneyHolder.money = view.findViewById(R.id.tv_money);
                view.setTag(moneyHolder);
            } else moneyHolder = (MoneyHolder) view.getTag();
            MoneyCostType moneyCostType = costTypes.get(i);
            moneyHolder.type.setText(moneyCostType.getCostType());
            // The amount goes through TxtUtils for formatting before it is shown.
            moneyHolder.money.setText(TxtUtils.setRed_14Money(moneyCostType.getMoney()));
            return view;
        }


        static class MoneyHolder {
            TextView type, money;
        }
    }
}
