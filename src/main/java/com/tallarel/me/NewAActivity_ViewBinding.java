/*
 * Connects NewAActivity's settings image, its four title texts and its four RecyclerViews to
 * fields, looking each one up by id in a source view. unbind nulls them again and may run only
 * once.
 */
package com.tallarel.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;

public class NewAActivity_ViewBinding implements Unbinder {
  private NewAActivity target;

  /**
   * Uses the window's decor view as the lookup root, so ids from the activity's content layout are
   * found.
   */
  @UiThread
  public NewAActivity_ViewBinding(NewAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAActivity_ViewBinding(NewAActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, naming the field, instead of
    // leaving it null.
    target.imgSetting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", TextView.class);
    target.rcyXueli = Utils.findRequiredViewAsType(source, R.id.rcy_xueli, "field 'rcyXueli'", RecyclerView.class);
    target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", TextView.class);
    target.rcyZige = Utils.findRequiredViewAsType(source, R.id.rcy_zige, "field 'rcyZige'", RecyclerView.class);
    target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", TextView.class);
    target.rcyGongzuo = Utils.findRequiredViewAsType(source, R.id.rcy_gongzuo, "field 'rcyGongzuo'", RecyclerView.class);
    target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", TextView.class);
    target.rcyXiangmu = Utils.findRequiredViewAsType(source, R.id.rcy_xiangmu, "field 'rcyXiangmu'", RecyclerView.class);
  }

  /**
   * Nulls target first, so a repeated call throws "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    NewAActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSetting = null;
    target.one = null;
    target.rcyXueli = null;
    target.two = null;
    target.rcyZige = null;
    target.three = null;
    target.rcyGongzuo = null;
    target.four = null;
    target.rcyXiangmu = null;
  }
}
