/*
 * Binds six views from CommonLoginActivity's layout to its fields by id, and unbind() nulls them
 * again. There are no listeners here, because the activity wires its clicks in initData. A second
 * unbind() throws because the first one clears target.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CommonLoginActivity_ViewBinding implements Unbinder {
  private CommonLoginActivity target;

  public CommonLoginActivity_ViewBinding(CommonLoginActivity target, View source) {
    this.target = target;

    // Throws at bind time, naming the field, if the id is missing or the view has another type.
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", EditText.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'codeText'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login'", TextView.class);
    target.changeWay = Utils.findRequiredViewAsType(source, R.id.changeWay, "field 'changeWay'", TextView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RelativeLayout.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommonLoginActivity target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneText = null;
    target.codeText = null;
    target.login = null;
    target.changeWay = null;
    target.wechat = null;
    target.qq = null;
  }
}
