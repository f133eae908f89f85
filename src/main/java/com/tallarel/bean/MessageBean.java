package com.tallarel.bean;

/**
 * Unread count and latest text of one message type (1 to 4).
 */
public class MessageBean {
    private int type;
    private int num;
    private String miniTitle;

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }

    public String getMiniTitle() {
        return miniTitle;
    }
}
