/*
 * Draws a grid of group members from a GMember list, where the last two list entries are drawn as
 * an add cell and a remove cell instead of as members. Owner status is fixed at construction by
 * comparing the given owner id with the logged-in user's charId. Each visible cell reports its
 * position through MySetA, so the receiver decides what a member, add or remove tap means.
 */
package com.tallarel.friendAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.app.MyApplication;
import com.tallarel.bean.GMember;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * The member grid: one cell per member, then the add cell and the remove cell (the remove cell
 * only for the group's owner). A tap on a cell calls mySetA with its position.
 */
public class GroupAdapter extends BaseAdapter {
    public interface MySetA {
        void mySetA(int position);
    }

    private Context context;
    private ArrayList<GMember> list;
    private MySetA mySetA;
    private boolean isOwner;

    public GroupAdapter(Context context, ArrayList<GMember> list, String gId, MySetA mySetA, String owner) {
        this.context = context;
        this.list = list;
        this.mySetA = mySetA;
        isOwner = TextUtils.equals(owner, MyApplication.userInfoBean.getCharId());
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not reused, so nothing from an
        // earlier cell carries over.
        View view = View.inflate(context, R.layout.adapter_group, null);
        SimpleDraweeView head = view.findViewById(R.id.head);
        TextView name = view.findViewById(R.id.name);
        // The add check comes first: with a two-entry list, position 0 is the add cell and
        // position 1 the remove cell.
        if (position == list.size() - 2) {
            head.setVisibility(View.GONE);
            name.setText("+");
        } else if (position == list.size() - 1) {
            head.setVisibility(View.GONE);
            name.setText("-");
            // For anyone but the owner, the remove cell keeps its grid slot but is invisible and
            // returns before a click listener is attached, so it cannot be tapped.
            if (!isOwner) {
                view.setVisibility(View.INVISIBLE);
                return view;
            }
        } else {
            head.setImageURI(list.get(position).getUHeadUrl());
            name.setText(list.get(position).getUNickname());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mySetA.mySetA(position);
            }
        });
        return view;
    }
}
