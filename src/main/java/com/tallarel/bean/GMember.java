/*
 * Holds a member's nickname, avatar URL and charId as three plain string properties. The class has
 * only getters and setters, and it checks no values.
 */
package com.tallarel.bean;

public class GMember {
    private String uNickname;
    private String uHeadUrl;
    private String charId;

    public String getUNickname() {
        return uNickname;
    }

    public void setUNickname(String uNickname) {
        this.uNickname = uNickname;
    }

    public String getUHeadUrl() {
        return uHeadUrl;
    }

    public void setUHeadUrl(String uHeadUrl) {
        this.uHeadUrl = uHeadUrl;
    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }
}
