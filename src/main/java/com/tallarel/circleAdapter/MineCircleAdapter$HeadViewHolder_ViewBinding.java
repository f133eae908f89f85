/*
 * Does the same binding for a HeadViewHolder: its two image views are looked up by resource ID
 * from the root view, and unbind nulls them and the stored target, throwing if it is called a
 * second time.
 */
package com.tallarel.circleAdapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineCircleAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  private MineCircleAdapter.HeadViewHolder target;

  @UiThread
  public MineCircleAdapter$HeadViewHolder_ViewBinding(MineCircleAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw if the view is missing or of another type.
    target.headSmall = Utils.findRequiredViewAsType(source, R.id.head_small, "field 'headSmall'", SimpleDraweeView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCircleAdapter.HeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headSmall = null;
    target.head = null;
  }
}
