/*
 * Adapts a list of MyUser to pick rows in a ListView, reusing recycled rows and looking up each
 * row's views with findViewById on every bind. The check box shows the user's tag, and each change
 * is passed to MySet with the row position. The adapter never writes tag itself, so the MySet
 * receiver must update the list for the box to keep its state when the row is redrawn.
 */
package com.tallarel.friendAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.bean.MyUser;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * Friends to pick: head, name, intro and a check box whose changes go to myset.
 */
public class AddFriendAdapter extends BaseAdapter {
    public interface MySet {
        void myset(int position, boolean tag);
    }

    private Context context;
    private ArrayList<MyUser> list;
    private MySet mySet;

    public AddFriendAdapter(Context context, ArrayList<MyUser> list, MySet mySet) {
        this.context = context;
        this.list = list;
        this.mySet = mySet;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_pick, null);
        }
        MyUser user = list.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.head)).setImageURI(user.getImage());
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.info)).setText(user.getInfo());
        CheckBox check = convertView.findViewById(R.id.check);
        // Cleared before setChecked, so a recycled row's old listener does not report the new
        // state for its former position.
        check.setOnCheckedChangeListener(null);
        check.setChecked(user.isTag());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is the one captured at this bind, which matches the row being
                // shown.
                mySet.myset(position, isChecked);
            }
        });
        return convertView;
    }
}
