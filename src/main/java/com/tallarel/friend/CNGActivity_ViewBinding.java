/*
 * Wires CNGActivity's views. The constructor finds lst and ok under the given root, stores them in
 * the activity's fields, and attaches a debounced listener to ok that calls onClick. unbind undoes
 * this once, clearing both fields and the listener.
 */
package com.tallarel.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallarel.fit.R;

public class CNGActivity_ViewBinding implements Unbinder {
  private CNGActivity target;

  private View view2131231132;

  @UiThread
  public CNGActivity_ViewBinding(CNGActivity target) {
    // The one-argument form searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CNGActivity_ViewBinding(final CNGActivity target, View source) {
    this.target = target;

    View view;
    target.lst = Utils.findRequiredViewAsType(source, R.id.lst, "field 'lst'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    view2131231132 = view;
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
    CNGActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lst = null;
    target.ok = null;

    view2131231132.setOnClickListener(null);
    view2131231132 = null;
  }
}
