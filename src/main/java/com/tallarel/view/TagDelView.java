/*
 * Shows a tag chip made of a name, a type label and a delete icon. The name-and-type constructor
 * fills both texts during initView. The XML constructors leave both fields null, so that view
 * starts with empty text and both extras hidden. setName and setType only store values, and
 * setNameAndType must be called afterwards to update the display. An empty type hides both the
 * type label and the delete icon.
 */
package com.tallarel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallarel.fit.R;

public class TagDelView extends FrameLayout {
    private String name;
    private String type;
    private TextView txtName;
    private TextView txtType;
    private ImageView delete;
    private Context mContext;

    public TagDelView(Context context, String name, String type) {
        super(context);
        this.name = name;
        this.type = type;
        initView(context);
    }

    public TagDelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TagDelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.tag_del_view, this);
        txtName = findViewById(R.id.name);
        txtType = findViewById(R.id.type);
        delete = findViewById(R.id.delete);
        // This runs after the constructor has stored name and type, so the chip is filled on
        // creation.
        setNameAndType();
    }

    public void setNameAndType() {
        txtName.setText(name);
        txtType.setText(type);

        // The type decides whether the chip can be deleted: with no type, the delete icon is
        // hidden too.
        if (TextUtils.isEmpty(type)) {
            txtType.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        } else {
            txtType.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        }
    }

    public void setOnDelClickListener(OnClickListener onDelClickListener) {
        // The listener is attached to the delete icon only, not to the whole chip.
        if (delete != null) delete.setOnClickListener(onDelClickListener);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Only the field changes. The shown text stays the same until setNameAndType is called.
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Like setName, this stores the value only. Calling setNameAndType applies it and
        // re-evaluates whether the type label and delete icon are shown.
        this.type = type;
    }
}
