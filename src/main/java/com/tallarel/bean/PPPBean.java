/*
 * Holds one user's profile as shown in a list: the fields named in its comments plus mobile,
 * charId, summary, integer friend and follow flags, a KM string and one label. Apart from the
 * nested ULabelBean type it has only getters and setters, and none of them convert or check
 * values.
 */
package com.tallarel.bean;

//等级、博主的个性签名、距离、用户编号，用户昵称，用户头像，用户性别
public class PPPBean {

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
    /**
     * uMobile and charId are not listed in the field comment above; they are ordinary string
     * properties.
     */
    private String uMobile;
    private String charId;
    private String uSummary;

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * isFriend and isFollow are ints, so each reads as 0 when it is not set.
     */
    private int isFriend;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    private int isFollow;
    /**
     * KM is a plain string exposed through getKM and setKM; nothing converts it.
     */
    private String KM;

    public String getKM() {
        return KM;
    }

    public void setKM(String KM) {
        this.KM = KM;
    }

    /**
     * A single label here, while UserInfoBean keeps a list of labels.
     */
    private ULabelBean uLabel;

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

    public ULabelBean getULabel() {
        return uLabel;
    }

    public void setULabel(ULabelBean uLabel) {
        this.uLabel = uLabel;
    }

    /**
     * Every label field is a String, lSign included, so the code here does not turn the sign into
     * its display character as UserInfoBean.ULabelBean does.
     */
    public static class ULabelBean {
        /**
         * lId : 标签编号
         * lName : 标签名称
         * lSign : 标签标识（1：供 2：同 3：需）
         * lLevel : 标签等级
         */

        private String lId;
        private String lName;
        private String lSign;
        private String lLevel;
        private String charId;

        public String getLName() {
            return lName;
        }

        public void setLName(String lName) {
            this.lName = lName;
        }

        public String getLSign() {
            return lSign;
        }

        public void setLSign(String lSign) {
            this.lSign = lSign;
        }

        public String getCharId() {
            return charId;
        }

        public void setCharId(String charId) {
            this.charId = charId;
        }

        public String getLId() {
            return lId;
        }

        public void setLId(String lId) {
            this.lId = lId;
        }

        public String getLLevel() {
            return lLevel;
        }

        public void setLLevel(String lLevel) {
            this.lLevel = lLevel;
        }
    }
}
