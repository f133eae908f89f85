/*
 * Describes one payment option shown to the user: which payment channel it is, its icon id, its
 * display name and whether it starts selected.
 */
package com.norvotro.entity;

public class PayMode {
    /**
     * Values for payMode. The no-argument constructor leaves payMode at 0, which matches neither
     * value.
     */
    public final static int PAY_MODE_ALIPAY = 1;
    public final static int PAY_MODE_WX = 2;

    private int payMode;

    private int iconId;

    private String modeName;

    /**
     * Marks the option as preselected. Nothing here limits the default flag to a single option.
     */
    private boolean isDefault;

    public PayMode() {
    }

    public PayMode(int payMode, int iconId, String modeName, boolean isDefault) {
        this.payMode = payMode;
        this.iconId = iconId;
        this.modeName = modeName;
        this.isDefault = isDefault;
    }

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
}
