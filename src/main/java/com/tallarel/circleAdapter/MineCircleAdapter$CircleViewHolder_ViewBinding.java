/*
 * Binds the nine view fields of a CircleViewHolder to child views of a given root by looking each
 * one up by resource ID and casting it to the expected class, and clears them again in unbind.
 * Each instance supports a single unbind: the first call nulls both the holder's fields and the
 * stored target, and a second call throws.
 */
package com.tallarel.circleAdapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MineCircleAdapter$CircleViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MineCircleAdapter.CircleViewHolder target;

  @UiThread
  public MineCircleAdapter$CircleViewHolder_ViewBinding(MineCircleAdapter.CircleViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if source has no view with the ID, or the view is not of the given
    // class, the lookup throws an exception that names the field in the quoted description.
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.photo1 = Utils.findRequiredViewAsType(source, R.id.photo_1, "field 'photo1'", SimpleDraweeView.class);
    target.photo3 = Utils.findRequiredViewAsType(source, R.id.photo_3, "field 'photo3'", SimpleDraweeView.class);
    target.photo2 = Utils.findRequiredViewAsType(source, R.id.photo_2, "field 'photo2'", SimpleDraweeView.class);
    target.photo4 = Utils.findRequiredViewAsType(source, R.id.photo_4, "field 'photo4'", SimpleDraweeView.class);
    target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.llright, "field 'llRight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCircleAdapter.CircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.year = null;
    target.time = null;
    target.photo1 = null;
    target.photo3 = null;
    target.photo2 = null;
    target.photo4 = null;
    target.llImage = null;
    target.txtContent = null;
    target.llRight = null;
  }
}
