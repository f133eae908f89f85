/*
 * Carries one delivery address (receiver name, phone, area, street address and default flag) and
 * can pass through a Parcel. writeToParcel writes the four strings and then the int. The Parcel
 * constructor reads them back in the same order through the public constructor, so the two orders
 * must stay in step.
 */
package com.norvotro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressData implements Parcelable {

    private String receiveName;
    private String receiveMobile;
    private String receiveAreaName;
    private String receiveAddress;
    /**
     * Default flag as an int, using the values in getIsDefault's comment; it is the only field
     * that can change after construction, through setIsDefault.
     */
    private int isDefault;

    public AddressData(String receiveName, String receiveMobile, String receiveAreaName, String receiveAddress, int isDefault) {
        this.receiveName = receiveName;
        this.receiveMobile = receiveMobile;
        this.receiveAreaName = receiveAreaName;
        this.receiveAddress = receiveAddress;
        this.isDefault = isDefault;
    }

    protected AddressData(Parcel in) {
        // Java evaluates arguments left to right, so the reads happen in the order writeToParcel
        // wrote them: name, mobile, area, address, flag.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt());
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getReceiveMobile() {
        return receiveMobile;
    }

    public String getReceiveAreaName() {
        return receiveAreaName;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    /**
     * 1 marks the default address, 0 the others.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiveName);
        dest.writeString(receiveMobile);
        dest.writeString(receiveAreaName);
        dest.writeString(receiveAddress);
        dest.writeInt(isDefault);
    }

    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };
}
