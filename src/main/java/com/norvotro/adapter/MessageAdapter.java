/*
 * Fills message-group rows. The superclass MultiRecyclerAdapter gets the groups and the
 * adapter_message_group layout, and convert copies each group's icon, unread count, title and
 * latest message into the row's MessageGroupView.
 */
package com.norvotro.adapter;

import com.norvotro.R;
import com.norvotro.adapter.multiAdapter.MultiRecyclerAdapter;
import com.norvotro.adapter.multiAdapter.MultiRecyclerHolder;
import com.norvotro.entity.MessageGroup;
import com.norvotro.listItem.MessageGroupView;
import com.norvotro.utils.TimeUtils;

import java.util.List;

public class MessageAdapter extends MultiRecyclerAdapter<MessageGroup> {

    public MessageAdapter(List<MessageGroup> mDatas) {
        super(mDatas, R.layout.adapter_message_group);
    }

    /**
     * Each group needs a latest message, since its update time and content are read without a null
     * check.
     */
    @Override
    public void convert(MultiRecyclerHolder holder, MessageGroup data) {
        MessageGroupView view = (MessageGroupView) holder.getView(R.id.message_group);
        view.setMessageIcon(data.getMsgGroupIcon());
        view.setMessageNum(data.getMsgGroupUnReadCount());
        view.setTitle(data.getMsgGroupTitle());
        view.setTime(TimeUtils.parseToYYMMDD(data.getMsgLast().getMsgUpdateTime()));
        view.setMessage(data.getMsgLast().getMsgContent());
    }
}
