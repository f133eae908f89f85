/*
 * Builds a form row that inflates layout_from_lhn and exposes its title text view and head image
 * view publicly, so FromLayout and other callers can fill them.
 */
package com.norvotro.form;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotro.R;
import com.norvotro.widget.imageview.CustomImageView;

public class LHNLayout extends LinearLayout {

    Context context;
    public TextView title;
    public CustomImageView head;

    public LHNLayout(Context context) {
        this(context, null);
    }

    public LHNLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here with null attributes and style 0, so initView runs
     * exactly once per instance.
     */
    public LHNLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(VERTICAL);
        // Inflated with no parent and then added as the only child of this vertical layout. title
        // or head is null if the inflated layout lacks that id.
        View view = View.inflate(context, R.layout.layout_from_lhn, null);
        title = view.findViewById(R.id.title);
        head = view.findViewById(R.id.head);
        this.addView(view);

    }
}
