/*
 * Carries one message entry: the sender's charId, nickname and avatar URL, the content, an mId, a
 * uniqueNum, an isagree string and an integer isFriend. Only getters and setters are present;
 * nothing is validated or derived.
 */
package com.tallarel.bean;

public class MessageContent {

    private String uniqueNum;

    /**
     * The isagree accessors come before the field declarations; the order of members has no effect
     * on behaviour.
     */
    public String getIsagree() {
        return isagree;
    }

    public void setIsagree(String isagree) {
        this.isagree = isagree;
    }

    private String charId;
    private String uNickname;
    private String content;

    private String uHeadUrl;
    private String mId;
    private String isagree;

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * An int, so it reads as 0 when no value was set.
     */
    private int isFriend;

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getmId() {
        return mId;
    }

    /**
     * The parameter is named m_Id but it is stored in mId.
     */
    public void setmId(String m_Id) {
        mId = m_Id;
    }

    public String getuHeadUrl() {
        return uHeadUrl;
    }

    public void setuHeadUrl(String u_HeadUrl) {
        uHeadUrl = u_HeadUrl;
    }

    public String getuNickname() {
        return uNickname;
    }

    public void setuNickname(String u_Nickname) {
        uNickname = u_Nickname;
    }

    public String getUniqueNum() {
        return uniqueNum;
    }

    public void setUniqueNum(String uniqueNum) {
        this.uniqueNum = uniqueNum;
    }
}
