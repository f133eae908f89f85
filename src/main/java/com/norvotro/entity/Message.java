/*
 * Holds one message's text and its update time in milliseconds, and passes them through a Parcel.
 * The single constructor reads from a Parcel, taking content and then time, the same order
 * writeToParcel writes them.
 */
package com.norvotro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条消息: 内容和更新时间(毫秒)
 */
public class Message implements Parcelable {

    private String msgContent;
    private long msgUpdateTime;

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Reading out of writeToParcel's order would put the wrong bytes in each field.
     */
    protected Message(Parcel in) {
        msgContent = in.readString();
        msgUpdateTime = in.readLong();
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getMsgUpdateTime() {
        return msgUpdateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgContent);
        dest.writeLong(msgUpdateTime);
    }
}
