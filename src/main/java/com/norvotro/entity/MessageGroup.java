/*
 * Holds one row of a grouped message list: the group type, icon, title, unread count and the
 * group's latest Message. Being a Parcelable, it can be passed between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order, because the parcel
 * carries no field names.
 */
package com.norvotro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息分组在列表中的项目
 */
public class MessageGroup implements Parcelable {

    private int msgGroupType;
    private String msgGroupIcon;
    private String msgGroupTitle;
    private int msgGroupUnReadCount;

    private Message msgLast;

    /**
     * Required by Parcelable. The framework calls it to rebuild single groups and arrays of groups
     * from a parcel.
     */
    public static final Creator<MessageGroup> CREATOR = new Creator<MessageGroup>() {
        @Override
        public MessageGroup createFromParcel(Parcel in) {
            return new MessageGroup(in);
        }

        @Override
        public MessageGroup[] newArray(int size) {
            return new MessageGroup[size];
        }
    };

    /**
     * Reads int, string, string, int, parcelable in the exact order writeToParcel writes them.
     * Adding a field means changing both methods in step.
     */
    protected MessageGroup(Parcel in) {
        msgGroupType = in.readInt();
        msgGroupIcon = in.readString();
        msgGroupTitle = in.readString();
        msgGroupUnReadCount = in.readInt();
        // Message's class loader is needed to create the nested parcelable. A null msgLast written
        // out reads back as null.
        msgLast = in.readParcelable(Message.class.getClassLoader());
    }

    public int getMsgGroupType() {
        return msgGroupType;
    }

    public void setMsgGroupType(int msgGroupType) {
        this.msgGroupType = msgGroupType;
    }

    public String getMsgGroupIcon() {
        return msgGroupIcon;
    }

    public void setMsgGroupIcon(String msgGroupIcon) {
        this.msgGroupIcon = msgGroupIcon;
    }

    public String getMsgGroupTitle() {
        return msgGroupTitle;
    }

    public void setMsgGroupTitle(String msgGroupTitle) {
        this.msgGroupTitle = msgGroupTitle;
    }

    public int getMsgGroupUnReadCount() {
        return msgGroupUnReadCount;
    }

    public void setMsgGroupUnReadCount(int msgGroupUnReadCount) {
        this.msgGroupUnReadCount = msgGroupUnReadCount;
    }

    public Message getMsgLast() {
        return msgLast;
    }

    public void setMsgLast(Message msgLast) {
        this.msgLast = msgLast;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgGroupType);
        dest.writeString(msgGroupIcon);
        dest.writeString(msgGroupTitle);
        dest.writeInt(msgGroupUnReadCount);
        dest.writeParcelable(msgLast, flags);
    }
}
