package com.tallarel.bean;

/**
 * One message of user/message. type is a String ("0" open, "1" agreed, "2" refused): it goes on
 * as AcceptActivity's "tag" extra.
 */
public class Message {
    private String content;
    private String charid;
    private String type;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCharid() {
        return charid;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
