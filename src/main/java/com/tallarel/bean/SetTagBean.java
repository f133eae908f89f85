/*
 * Holds one tag as five strings: lId, lName, lSign, lLevel and charId, the same fields as
 * PPPBean.ULabelBean. lSign stays raw text here; UserInfoBean.ULabelBean stores it as an int and
 * maps it to a character.
 */
package com.tallarel.bean;

public class SetTagBean {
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
