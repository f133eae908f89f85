package com.tallarel.bean;

/**
 * One user of my blacklist (black/userlist).
 */
public class BlackUserInfoBean {
    private String uNickname;
    private String uHeadUrl;

    public String getUNickname() {
        return uNickname;
    }

    public String getUHeadUrl() {
        return uHeadUrl;
    }
}
