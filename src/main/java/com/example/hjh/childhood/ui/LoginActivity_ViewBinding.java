/*
 * Connects LoginActivity's eight view fields to the inflated layout: the constructor finds each
 * view by id in source, checked against the expected type, and stores it on the target; unbind
 * sets all eight back to null.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * findRequiredViewAsType fails with the quoted field name if an id is absent or of another type,
   * so the layout must contain every id listed here.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", EditText.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.code_text, "field 'codeText'", EditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login'", TextView.class);
    target.question_text = Utils.findRequiredViewAsType(source, R.id.question_text, "field 'question_text'", TextView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.explain_text = Utils.findRequiredViewAsType(source, R.id.explain_text, "field 'explain_text'", TextView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RelativeLayout.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneText = null;
    target.codeText = null;
    target.login = null;
    target.question_text = null;
    target.send = null;
    target.explain_text = null;
    target.wechat = null;
    target.qq = null;
  }
}
