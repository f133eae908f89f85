/*
 * Pairs two charIds, uCharId and iCharId, with plain accessors; nothing checks or links them.
 */
package com.tallarel.bean;

public class Stranger {
    private String uCharId;
    private String iCharId;

    public String getuCharId() {
        return uCharId;
    }

    public void setuCharId(String uCharId) {
        this.uCharId = uCharId;
    }

    public String getiCharId() {
        return iCharId;
    }

    public void setiCharId(String iCharId) {
        this.iCharId = iCharId;
    }
}
