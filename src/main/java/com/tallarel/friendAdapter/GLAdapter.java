/*
 * Binds a list of GroupList items to adapter_friend rows, showing each group's name and passing
 * its G_number to showUnread, which the nested holder inherits from FriendAdapter.ViewHolder. Rows
 * are recycled through the holder stored in each view's tag.
 */
package com.tallarel.friendAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallarel.bean.GroupList;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * One group per row: name and the unread badge of the group chat.
 */
public class GLAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GroupList> list;

    public GLAdapter(Context context, ArrayList<GroupList> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no view to recycle; its holder goes into the tag so
        // later calls skip the view lookups and only rebind the name and badge.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getG_name());
        holder.showUnread(list.get(position).getG_number());
        return convertView;
    }

    public static class ViewHolder extends FriendAdapter.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
