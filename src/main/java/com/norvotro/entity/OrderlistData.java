/*
 * Holds an order's status, total fee and its product lines as OrdersBean; all fields are read-only
 * through getters.
 */
package com.norvotro.entity;

import java.util.List;

/**
 * An order of an order list (GoodsOrderAdapter) with its products (OrderAdapter).
 */
public class OrderlistData {

    /**
     * Order-level status code, separate from each product line's own status.
     */
    private int status;
    private float totalFee;
    private List<OrdersBean> orders;

    public int getStatus() {
        return status;
    }

    public float getTotalFee() {
        return totalFee;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * One product line of an order: thumbnail, name, chosen property text, quantity bought, unit
     * price, a numeric status and a refund status text.
     */
    public static class OrdersBean {
        private String productThumb;
        private String productName;
        private String productPropertyName;
        private int buyNum;
        private float productPrice;
        /** -1 out of stock, 0 none, 1 refund applied, 2 refunded, 3 refund failed, 4 refunding */
        private int status;
        /**
         * Refund state as text, held beside the numeric status codes listed above.
         */
        private String refundStatus;

        public String getProductThumb() {
            return productThumb;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPropertyName() {
            return productPropertyName;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public float getProductPrice() {
            return productPrice;
        }

        public int getStatus() {
            return status;
        }

        public String getRefundStatus() {
            return refundStatus;
        }
    }
}
