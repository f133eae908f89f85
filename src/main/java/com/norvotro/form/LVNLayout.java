/*
 * A vertical LinearLayout form row that inflates layout_from_ln into itself; the title TextView
 * found there stays package-visible so code in this package can set its text.
 */
package com.norvotro.form;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;

/**
 * 表单行: 头像右箭头
 */
public class LVNLayout extends LinearLayout {

    TextView title;

    public LVNLayout(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        View view = View.inflate(context, R.layout.layout_from_ln, null);
        title = view.findViewById(R.id.title);
        this.addView(view);
    }
}
