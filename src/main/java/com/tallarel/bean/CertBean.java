/*
 * A Serializable record of one certificate photo: id, image string, type code, a char id and a
 * status. Every field has a getter and a setter, so the record can be edited in place.
 */
package com.tallarel.bean;

import java.io.Serializable;

/**
 * One certificate photo. cType 1 学历, 2 资格, 3 工作, 4 项目; status is its shown/hidden flag.
 */
public class CertBean implements Serializable {
    private int cId;
    private String cImages;
    private int cType;
    /**
     * charId is held as a String, unlike the int cId.
     */
    private String charId;
    private int status;

    public int getCId() {
        return cId;
    }

    public void setCId(int cId) {
        this.cId = cId;
    }

    public String getCImages() {
        return cImages;
    }

    public void setCImages(String cImages) {
        this.cImages = cImages;
    }

    public int getCType() {
        return cType;
    }

    public void setCType(int cType) {
        this.cType = cType;
    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
