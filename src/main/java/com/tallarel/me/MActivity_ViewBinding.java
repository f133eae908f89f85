/*
 * Binds MActivity's lst field to the ListView with id R.id.lst and sets it back to null on unbind.
 * The one-argument constructor searches the activity's decor view, and the two-argument one
 * searches the given source view.
 */
package com.tallarel.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;

public class MActivity_ViewBinding implements Unbinder {
    private MActivity target;

    @UiThread
    public MActivity_ViewBinding(MActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MActivity_ViewBinding(MActivity target, View source) {
        this.target = target;
        target.lst = Utils.findRequiredViewAsType(source, R.id.lst, "field 'lst'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MActivity target = this.target;
        // Unbinding works once; a second call throws IllegalStateException because target was
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lst = null;
    }
}
