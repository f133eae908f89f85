/*
 * Connects FriendFragment's three views by id and routes taps on addf to its onClick through a
 * debouncing listener. unbind reverses this, setting the fields to null and detaching the click.
 */
package com.tallarel.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallarel.fit.R;
import com.tallarel.view.MyListView;

public class FriendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FriendFragment target;

  private View view2131230760;

  @UiThread
  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addf, "field 'addf' and method 'onClick'");
    target.addf = Utils.castView(view, R.id.addf, "field 'addf'", ImageView.class);
    // Kept so that unbind can detach the click listener from the same view.
    view2131230760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Required lookups throw if the layout lacks these ids.
    target.glst = Utils.findRequiredViewAsType(source, R.id.glst, "field 'glst'", MyListView.class);
    target.lst = Utils.findRequiredViewAsType(source, R.id.lst, "field 'lst'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addf = null;
    target.glst = null;
    target.lst = null;

    view2131230760.setOnClickListener(null);
    view2131230760 = null;
  }
}
