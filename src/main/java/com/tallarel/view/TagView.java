/*
 * Inflates tag_view into this frame and fills in the name and type labels once, at construction;
 * the type label takes no space when it is empty.
 */
package com.tallarel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallarel.fit.R;

/**
 * Read-only tag chip: the name and its type (供/同/需); an empty type hides the type label.
 */
public class TagView extends FrameLayout {
    /**
     * The values are kept as given, so callers can read the tag back even after the labels change.
     */
    private String name;
    private String type;

    public TagView(Context context, String name, String type) {
        super(context);
        this.name = name;
        this.type = type;
        // Inflating with this as the root makes the layout's views children of the frame, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.tag_view, this);
        ((TextView) findViewById(R.id.name)).setText(name);
        TextView txtType = findViewById(R.id.type);
        txtType.setText(type);
        // GONE rather than INVISIBLE, so a null or empty type shrinks the chip to the name alone.
        txtType.setVisibility(TextUtils.isEmpty(type) ? View.GONE : View.VISIBLE);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
