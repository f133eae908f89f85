package com.tallarel.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallarel.fit.R;
import com.tallarel.view.ChooseLableLayout;
import com.tallarel.view.layouts.FlowLayout;

public class MyLabelActivity_ViewBinding implements Unbinder {
  private MyLabelActivity target;

  @UiThread
  public MyLabelActivity_ViewBinding(MyLabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLabelActivity_ViewBinding(MyLabelActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.flow = Utils.findRequiredViewAsType(source, R.id.flow, "field 'flow'", FlowLayout.class);
    target.rbtGong = Utils.findRequiredViewAsType(source, R.id.rbtGong, "field 'rbtGong'", RadioButton.class);
    target.rbtTong = Utils.findRequiredViewAsType(source, R.id.rbtTong, "field 'rbtTong'", RadioButton.class);
    target.rbtXu = Utils.findRequiredViewAsType(source, R.id.rbtXu, "field 'rbtXu'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    target.chooseLay = Utils.findRequiredViewAsType(source, R.id.chooseLay, "field 'chooseLay'", ChooseLableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.flow = null;
    target.rbtGong = null;
    target.rbtTong = null;
    target.rbtXu = null;
    target.radioGroup = null;
    target.edtSearch = null;
    target.btnSubmit = null;
    target.chooseLay = null;
  }
}
