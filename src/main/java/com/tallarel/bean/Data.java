package com.tallarel.bean;

import com.google.gson.JsonElement;

/**
 * The envelope of every API answer: code 1 is success, data goes to rr_Success.
 */
public class Data {
    private int code;
    private String message;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
