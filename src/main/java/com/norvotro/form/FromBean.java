/*
 * Form description as a list of rows, each carrying a type code and its text; both classes expose
 * only getters, and rows keep the list's order.
 */
package com.norvotro.form;

import java.util.List;

/**
 * 表单数据: array里每项一行, layType 0-4 为行的类型, layDesc 为行的文字
 */
public class FromBean {

    private List<ArrayBean> array;

    public List<ArrayBean> getArray() {
        return array;
    }

    public static class ArrayBean {

        private int layType;
        private String layDesc;

        public int getLayType() {
            return layType;
        }

        public String getLayDesc() {
            return layDesc;
        }
    }
}
