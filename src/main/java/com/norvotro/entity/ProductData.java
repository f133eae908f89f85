/*
 * One product of a goods list: thumbnail, name, price, sales and comment counts, and a list of
 * labels, each made of a colour and a name.
 */
package com.norvotro.entity;

import java.util.List;

/**
 * A product of a goods list (GoodsListAdapter). Counts are text; label colours are hex without '#'.
 */
public class ProductData {

    private String productThumb;
    private String productName;
    private float productPrice;
    /**
     * The counts are kept as text, so they show as given but need parsing before any arithmetic.
     */
    private String productSalesCount;
    private String productCommentCount;
    private List<ProductLabelsBean> productLabels;

    public String getProductThumb() {
        return productThumb;
    }

    public String getProductName() {
        return productName;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public String getProductSalesCount() {
        return productSalesCount;
    }

    public String getProductCommentCount() {
        return productCommentCount;
    }

    public List<ProductLabelsBean> getProductLabels() {
        return productLabels;
    }

    /**
     * One label of a product, pairing a background colour string with the label's name.
     */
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
