/*
 * Pairs a cost type label with a float amount; setMoney can replace the amount, while the type
 * stays fixed after construction.
 */
package com.norvotro.entity;

/**
 * A cost line of MoneyListView: its type and amount.
 */
public class MoneyCostType {

    private String costType;
    private float money;

    public MoneyCostType(String costType, float money) {
        this.costType = costType;
        this.money = money;
    }

    public String getCostType() {
        return costType;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
