/*
 * Binds BlackUserInfoBean items to RecyclerView rows that reuse the adapter_friend layout, showing
 * each blocked user's head image and nickname. No click handling is attached, so the list is
 * display-only. The holder looks up both views once when it is created, and onBindViewHolder only
 * sets their content.
 */
package com.tallarel.meAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.bean.BlackUserInfoBean;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * The users I blocked: head and nickname.
 */
public class MineBlackAdapter extends RecyclerView.Adapter<MineBlackAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<BlackUserInfoBean> list;

    public MineBlackAdapter(Activity activity, ArrayList<BlackUserInfoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row its layout params
        // from the RecyclerView, while RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.head.setImageURI(list.get(position).getUHeadUrl());
        holder.name.setText(list.get(position).getUNickname());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView head;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
        }
    }
}
