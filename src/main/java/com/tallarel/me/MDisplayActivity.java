/*
 * Shows a single message on the activity_display screen, filling its title and text views from the
 * "title" and "text" string extras of the starting intent. ButterKnife binds the views before they
 * are set.
 */
package com.tallarel.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallarel.base.BaseActivity;
import com.tallarel.fit.R;

/**
 * One message of MActivity: its title and text.
 */
public class MDisplayActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        unbinder = ButterKnife.bind(this);
        title.setText(getIntent().getStringExtra("title"));
        text.setText(getIntent().getStringExtra("text"));
    }
}
