/*
 * Connects the message screen's back image and four rows, each a content text, an unread text and
 * its row layout, to MyMessageActivity's fields, looking each one up by id in a source view.
 * unbind releases them again, and it may run only once per binding.
 */
package com.tallarel.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  /**
   * Searches the activity's whole window, its decor view, so every id in the content layout can be
   * found.
   */
  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    this.target = target;

    // Each lookup fails at once with an exception naming the field when the id is missing or the
    // view is not of the stated class, so the activity never sees a half-bound screen.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtContent1 = Utils.findRequiredViewAsType(source, R.id.txt_content_1, "field 'txtContent1'", TextView.class);
    target.unRed1 = Utils.findRequiredViewAsType(source, R.id.un_red_1, "field 'unRed1'", TextView.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
    target.txtContent2 = Utils.findRequiredViewAsType(source, R.id.txt_content_2, "field 'txtContent2'", TextView.class);
    target.unRead2 = Utils.findRequiredViewAsType(source, R.id.un_read_2, "field 'unRead2'", TextView.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
    target.txtContent3 = Utils.findRequiredViewAsType(source, R.id.txt_content_3, "field 'txtContent3'", TextView.class);
    target.unRead3 = Utils.findRequiredViewAsType(source, R.id.un_read_3, "field 'unRead3'", TextView.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'll3'", LinearLayout.class);
    target.txtContent4 = Utils.findRequiredViewAsType(source, R.id.txt_content_4, "field 'txtContent4'", TextView.class);
    target.unRead4 = Utils.findRequiredViewAsType(source, R.id.un_read_4, "field 'unRead4'", TextView.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'll4'", LinearLayout.class);
  }

  /**
   * Clears target before the fields, so a second call finds it null and throws rather than
   * touching the activity again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.txtContent1 = null;
    target.unRed1 = null;
    target.ll1 = null;
    target.txtContent2 = null;
    target.unRead2 = null;
    target.ll2 = null;
    target.txtContent3 = null;
    target.unRead3 = null;
    target.ll3 = null;
    target.txtContent4 = null;
    target.unRead4 = null;
    target.ll4 = null;
  }
}
