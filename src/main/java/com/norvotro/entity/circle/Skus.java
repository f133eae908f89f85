package com.norvotro.entity.circle;

/**
 * A SKU chip of FlowGridView: its property text, stock and whether it is the chosen one.
 */
public class Skus {

    private String propertiesName;
    private int quantity;
    private boolean check;

    public String getPropertiesName() {
        return propertiesName;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
