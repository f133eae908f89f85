package com.norvotro.entity;

/**
 * A product as GoodsListView and GoodsGridView show it; their labels carry colours with '#'.
 */
public class Product {

    public static class ProductLabelsBean {
        private String labelBgColor;
        private String labelName;

        public String getLabelBgColor() {
            return labelBgColor;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
