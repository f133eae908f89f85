/*
 * Address form fragment. The factory stores an optional AddressData in the arguments, onCreateView
 * fills the name, phone, detail and area views from it, and the host reads the edited values back
 * through the getters. Picking the area is left to the host: tapping the area text only notifies
 * the registered listener, and the host writes the result back with setAddressLocation.
 */
package com.norvotro.widget.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.entity.AddressData;
import com.norvotro.widget.editText.ClearEditText;

/**
 * 编辑地址
 */

public class EditAddressFragment extends Fragment {

    private static final String ADDRESS_KEY = "address_key";

    private ClearEditText cetAddressName;
    private ClearEditText cetAddressPhone;
    private ClearEditText cetAddressDetailed;
    /**
     * Plain TextView, not editable: its text comes only from the prefill or setAddressLocation.
     */
    private TextView tvAddressLocation;

    private OnCityChoiceClickListener onCityChoiceClickListener;


    /**
     * Both factories set an arguments Bundle, so getArguments in onCreateView is not null; this
     * one carries the address to prefill.
     */
    public static EditAddressFragment getInstance(AddressData addressData) {
        EditAddressFragment fragment = new EditAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ADDRESS_KEY, addressData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty arguments: getParcelable returns null and the form starts blank.
     */
    public static EditAddressFragment getInstance() {
        EditAddressFragment fragment = new EditAddressFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * fragment点击监听
     */
    public void setOnCityChoiceClickListener(OnCityChoiceClickListener onCityChoiceClickListener) {
        this.onCityChoiceClickListener = onCityChoiceClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_address, container,false);
        cetAddressName = view.findViewById(R.id.cet_address_name);
        cetAddressPhone = view.findViewById(R.id.cet_address_phone);
        cetAddressDetailed = view.findViewById(R.id.cet_address_detailed);
        tvAddressLocation = view.findViewById(R.id.tv_address_location);

        AddressData addressData = getArguments().getParcelable(ADDRESS_KEY);
        if (addressData != null) {
            cetAddressName.setText(addressData.getReceiveName());
            // Places the cursor at the end of the prefilled name.
            cetAddressName.setSelection(addressData.getReceiveName().length());
            cetAddressPhone.setText(addressData.getReceiveMobile());
            cetAddressDetailed.setText(addressData.getReceiveAddress());
            tvAddressLocation.setText(addressData.getReceiveAreaName());
        }
        tvAddressLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing.
                if (onCityChoiceClickListener!=null){
                    onCityChoiceClickListener.cityChoiceClick();
                }
            }
        });
        return view;
    }

    /**
     * The getters and setAddressLocation use views found in onCreateView, so the view must have
     * been created first.
     */
    public String getReceiveName() {
        return cetAddressName.getText().toString();
    }

    public String getReceiveMobile() {
        return cetAddressPhone.getText().toString();
    }

    public String getReceiveAreaName() {
        return tvAddressLocation.getText().toString();
    }

    public String getReceiveAddress() {
        return cetAddressDetailed.getText().toString();
    }

    /**
     * 设置地址
     *
     * @param address 地址
     */
    public void setAddressLocation(String address) {
        tvAddressLocation.setText(address);
    }

    public interface OnCityChoiceClickListener {
        void cityChoiceClick();
    }
}
