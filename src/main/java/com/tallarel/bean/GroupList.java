package com.tallarel.bean;

/**
 * One row of the group list (user/grouplist): g_number is the group's chat id.
 */
public class GroupList {
    private String g_number;
    private String g_name;
    private String g_owner;

    public String getG_number() {
        return g_number;
    }

    public String getG_name() {
        return g_name;
    }

    public String getG_owner() {
        return g_owner;
    }
}
