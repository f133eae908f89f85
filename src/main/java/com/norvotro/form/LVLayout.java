/*
 * A form row view: a vertical LinearLayout that inflates layout_from_l, adds it as its child and
 * keeps that layout's title TextView in a package-visible field to be filled.
 */
package com.norvotro.form;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;

/**
 * 表单行: 头像文字右箭头
 */
public class LVLayout extends LinearLayout {

    TextView title;

    public LVLayout(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        View view = View.inflate(context, R.layout.layout_from_l, null);
        title = view.findViewById(R.id.title);
        this.addView(view);
    }
}
