/*
 * Adapts the friend list to rows that show a head, a nickname and an unread count taken from the
 * chat SDK's local conversation for the friend's chat id. Rows are recycled with the ViewHolder
 * kept in the view's tag, so findViewById runs only when a row is first inflated. The count is
 * read at each bind, so notifyDataSetChanged refreshes the badges.
 */
package com.tallarel.friendAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.tallarel.bean.UserInfoBean;
import com.tallarel.fit.R;

import java.util.ArrayList;

/**
 * One friend per row: head, nickname and the unread badge of the chat with that friend.
 */
public class FriendAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<UserInfoBean> list;

    public FriendAdapter(Context context, ArrayList<UserInfoBean> list) {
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_friend, null);
            holder = new ViewHolder(convertView);
            // The holder rides in the tag, so a recycled row skips the lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfoBean user = list.get(position);
        holder.head.setImageURI(user.getUHeadUrl());
        holder.name.setText(user.getUNickname());
        // The conversation is looked up by the friend's chat id, not the user id.
        holder.showUnread(user.getCharId());
        return convertView;
    }

    public static class ViewHolder {
        public SimpleDraweeView head;
        public TextView name;
        public TextView num;

        ViewHolder(View view) {
            head = view.findViewById(R.id.head);
            name = view.findViewById(R.id.name);
            num = view.findViewById(R.id.num);
        }

        /** Shows the unread count of the conversation with that id, or hides the badge. */
        void showUnread(String id) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id);
            // No conversation yet counts as zero; e.g. 3 unread messages show "3", and 0 hides the
            // badge.
            int count = conversation == null ? 0 : conversation.getUnreadMsgCount();
            num.setText("" + count);
            num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
