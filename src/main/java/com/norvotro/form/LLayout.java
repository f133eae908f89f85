/*
 * Builds a plain titled form row by inflating layout_from_l into this vertical LinearLayout. Its
 * title field is package-private, so only code in the same package, such as FromLayout, can set
 * the text.
 */
package com.norvotro.form;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;

public class LLayout extends LinearLayout {

    Context context;
    TextView title;


    public LLayout(Context context) {
        this(context, null);
    }

    public LLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so initView runs once whichever
     * constructor the framework or FromLayout uses.
     */
    public LLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        View view = View.inflate(context, R.layout.layout_from_l, null);
        title = view.findViewById(R.id.title);
        this.addView(view);

    }
}
