/*
 * Binds MPwdActivity's three EditText fields and its ok TextView, and sends clicks on ok to
 * target.onClick() through ButterKnife's DebouncingOnClickListener. The clicked view is kept in a
 * field so that unbind can remove its listener. unbind sets every bound field on the target back
 * to null and may run only once.
 */
package com.tallarel.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallarel.fit.R;

public class MPwdActivity_ViewBinding implements Unbinder {
    private MPwdActivity target;

    private View view2131231132;

    @UiThread
    public MPwdActivity_ViewBinding(MPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MPwdActivity_ViewBinding(final MPwdActivity target, View source) {
        this.target = target;

        target.ypwd = Utils.findRequiredViewAsType(source, R.id.ypwd, "field 'ypwd'", EditText.class);
        target.pwdo = Utils.findRequiredViewAsType(source, R.id.pwdo, "field 'pwdo'", EditText.class);
        target.pwdt = Utils.findRequiredViewAsType(source, R.id.pwdt, "field 'pwdt'", EditText.class);
        View view;
        // ok is first looked up as a plain View because the same view also gets the click listener
        // and is stored in view2131231132; castView then assigns it to the TextView field.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
        view2131231132 = view;
        // The anonymous listener captures target, so it keeps the activity reachable until unbind
        // removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MPwdActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ypwd = null;
        target.pwdo = null;
        target.pwdt = null;
        target.ok = null;

        // Removing the listener before dropping the field stops the ok view from holding the
        // captured target after unbind.
        view2131231132.setOnClickListener(null);
        view2131231132 = null;
    }
}
