/*
 * Adapts group members to pick rows for removal, with the checked states kept in a separate list
 * the caller owns and matched by position. Each bind shows the member's head and nickname and sets
 * the box from checked. A change goes to MyChange with the position and new state; the adapter
 * does not update checked itself.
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
import com.tallarel.bean.GMember;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * Group members to pick for removal: head, nickname and a check box shown from checked and
 * reported to myChange.
 */
public class DeleteAdapter extends BaseAdapter {
    public interface MyChange {
        void myChange(int position, boolean tags);
    }

    private Context context;
    private ArrayList<GMember> list;
    /**
     * Must hold at least as many entries as list, since getView reads checked.get(position) for
     * every row.
     */
    private ArrayList<Boolean> checked;
    private MyChange myChange;

    public DeleteAdapter(Context context, ArrayList<GMember> list, ArrayList<Boolean> checked, MyChange myChange) {
        this.context = context;
        this.list = list;
        this.checked = checked;
        this.myChange = myChange;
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
        GMember member = list.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.head)).setImageURI(member.getUHeadUrl());
        ((TextView) convertView.findViewById(R.id.name)).setText(member.getUNickname());
        CheckBox check = convertView.findViewById(R.id.check);
        // Removing the listener first keeps setChecked on a reused row from reporting under the
        // old row's position.
        check.setOnCheckedChangeListener(null);
        check.setChecked(checked.get(position));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The receiver has to store the new state in checked, or the box reverts when the
                // row is rebound.
                myChange.myChange(position, isChecked);
            }
        });
        return convertView;
    }
}
