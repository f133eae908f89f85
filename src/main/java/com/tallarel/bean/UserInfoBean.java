/*
 * Models the full user profile that MyApplication keeps in userInfoBean and persists as JSON under
 * the "json" preference. Apart from label-sign formatting it has only getters and setters: string
 * identity fields, integer flags, a background-image string, and lists of labels and certificates.
 * The class implements Serializable, and so does its nested ULabelBean, so labels can be written
 * along with the user.
 */
package com.tallarel.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {
    private String uniqueNum;
    /**
     * A string for note background images; no accessor parses it.
     */
    private String uNotebackgroundimages;
    /**
     * uId : 用户编号
     * uNickname : 用户昵称
     * uHeadUrl : 用户头像
     * uGender : 用户性别
     */

    private String uId;
    private String uNickname;
    private String uHeadUrl;
    private String uGender;
    private String uMobile;
    private String charId;
    private String uSummary;

    public int getIsInMyBlack() {
        return isInMyBlack;
    }

    public void setIsInMyBlack(int isInMyBlack) {
        this.isInMyBlack = isInMyBlack;
    }

    /**
     * The int flags isInMyBlack, isApplyCert, havehidden, isFriend and isFollow all read as 0 when
     * they are never set.
     */
    private int isInMyBlack;

    public int getIsApplyCert() {
        return isApplyCert;
    }

    public void setIsApplyCert(int isApplyCert) {
        this.isApplyCert = isApplyCert;
    }

    private int isApplyCert;

    public int getHavehidden() {
        return havehidden;
    }

    public void setHavehidden(int havehidden) {
        this.havehidden = havehidden;
    }

    private int havehidden;

    public String getuNotebackgroundimages() {
        return uNotebackgroundimages;
    }

    public void setuNotebackgroundimages(String uNotebackgroundimages) {
        this.uNotebackgroundimages = uNotebackgroundimages;
    }

    public String getUniqueNum() {
        return uniqueNum;
    }

    public void setUniqueNum(String uniqueNum) {
        this.uniqueNum = uniqueNum;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    private int isFriend;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    private int isFollow;

    public String getUSummary() {
        return uSummary;
    }

    public void setUSummary(String uSummary) {
        this.uSummary = uSummary;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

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

    public String getUGender() {
        return uGender;
    }

    public void setUGender(String uGender) {
        this.uGender = uGender;
    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public String getUMobile() {
        return uMobile;
    }

    public void setUMobile(String uMobile) {
        this.uMobile = uMobile;
    }

    public List<ULabelBean> getULabels() {
        return uLabels;
    }

    /**
     * The parameter is named uLabel but it replaces the whole uLabels list.
     */
    public void setULabels(List<ULabelBean> uLabel) {
        uLabels = uLabel;
    }

    public List<CertBean> getUCerts() {
        return uCerts;
    }

    public void setUCerts(List<CertBean> uCerts) {
        this.uCerts = uCerts;
    }

    private List<ULabelBean> uLabels;
    /**
     * No null check is made here; the lists hold whatever was set or parsed.
     */
    private List<CertBean> uCerts;

    /**
     * Its fields are public and also have accessors, so callers can read lSign raw or call
     * getlSign for the text.
     */
    public static class ULabelBean implements Serializable{
        public String lName;
        /**
         * Kept as an int; the default 0 falls into the empty-string case of getlSign.
         */
        public int lSign;
        public String charId;
        public String lId;
        public String lLevel;

        public String getlName() {
            return lName;
        }

        public void setlName(String lName) {
            this.lName = lName;
        }

        /**
         * Maps the numeric sign to a character: 1 gives 供, 2 gives 同, 3 gives 需; any other value,
         * for example 0 or 4, gives "".
         */
        public String getlSign() {
            if (lSign == 1)
                return "供";
            else if (lSign == 2)
                return "同";
            else if (lSign == 3)
                return "需";
            else
                return "";
        }

        /**
         * Takes an int while getlSign returns a String, so the two accessors differ in type.
         */
        public void setlSign(int lSign) {
            this.lSign = lSign;
        }

        public String getCharId() {
            return charId;
        }

        public void setCharId(String charId) {
            this.charId = charId;
        }

        public String getlId() {
            return lId;
        }

        public void setlId(String lId) {
            this.lId = lId;
        }

        public String getlLevel() {
            return lLevel;
        }

        public void setlLevel(String lLevel) {
            this.lLevel = lLevel;
        }
    }
}
