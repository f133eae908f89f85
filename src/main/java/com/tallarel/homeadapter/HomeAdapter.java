/*
 * Binds PPPBean search results to adapter_home cards in a RecyclerView and reports taps to an
 * OnItemClickCallback. Each bind fills the head image, nickname and summary, a label line built
 * from the label's name and sign code, and a distance string.
 */
package com.tallarel.homeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.bean.PPPBean;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * Search results of the home tab: head, nickname, intro, the matched label and the distance.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private Context context;
    private ArrayList<PPPBean> list;
    private OnItemClickCallback callback;

    public HomeAdapter(Context context, ArrayList<PPPBean> list, OnItemClickCallback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PPPBean bean = list.get(position);
        holder.head.setImageURI(bean.getUHeadUrl());
        holder.name.setText(bean.getUNickname());
        holder.info.setText(bean.getUSummary());
        PPPBean.ULabelBean label = bean.getULabel();
        if (label != null) {
            // The sign code picks a suffix: "1" gives 供, "2" gives 同, "3" gives 需, and anything
            // else gives an empty suffix. For example, a label named Yoga with sign "3" shows
            // "Yoga 需".
            String sign = label.getLSign();
            holder.label.setText(label.getLName() + " " + ("1".equals(sign) ? "供" : "2".equals(sign) ? "同" : "3".equals(sign) ? "需" : ""));
        }
        // A null or empty distance blanks the view; "3.5" is shown as "3.5km".
        holder.km.setText(TextUtils.isEmpty(bean.getKM()) ? "" : bean.getKM() + "km");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the callback gets the item's current
                // position even if items moved after this bind.
                callback.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView name;
        TextView info;
        TextView label;
        TextView km;

        public ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            info = itemView.findViewById(R.id.info);
            label = itemView.findViewById(R.id.label);
            km = itemView.findViewById(R.id.km);
        }
    }

    /**
     * Receives the adapter position of the tapped result, an index into the list passed to the
     * constructor.
     */
    public interface OnItemClickCallback {
        void onItemClick(int position);
    }
}
