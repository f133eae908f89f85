/*
 * Connects the view fields of CircleDetailActivity to their layout views by id and clears them
 * again on unbind. The one-argument constructor searches the activity's whole window; the
 * two-argument form fills each field from the given root view. unbind may run only once per
 * binding.
 */
package com.tallarel.circle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;
import com.tallarel.view.PhotoNineTable;
import com.facebook.drawee.view.SimpleDraweeView;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target) {
    // The window's decor view is the root of the whole screen, so every id set by setContentView
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailActivity_ViewBinding(CircleDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.tablePhoto = Utils.findRequiredViewAsType(source, R.id.table_photo, "field 'tablePhoto'", PhotoNineTable.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txt_heart, "field 'txtHeart'", TextView.class);
    target.imgHeart = Utils.findRequiredViewAsType(source, R.id.heart_za, "field 'imgHeart'", ImageView.class);
    target.llXan = Utils.findRequiredViewAsType(source, R.id.ll_xan, "field 'llXan'", LinearLayout.class);
    target.txtTital = Utils.findRequiredViewAsType(source, R.id.txt_zan_total, "field 'txtTital'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailActivity target = this.target;
    // A second unbind call fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first; every view field is then nulled so the
    // activity no longer holds these views.
    this.target = null;

    target.head = null;
    target.txtName = null;
    target.txtContent = null;
    target.tablePhoto = null;
    target.txtTime = null;
    target.txtHeart = null;
    target.imgHeart = null;
    target.llXan = null;
    target.txtTital = null;
  }
}
