/*
 * Connects all eight BindPhoneActivity view fields to the inflated layout. No click listeners are
 * set here, because the activity attaches its own in initData. So unbind() only clears the target
 * and nulls the fields, and it throws if the bindings were already cleared.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Each lookup below fails at bind time if the layout is missing that id or the view is not of
   * the stated type.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.remindtext = Utils.findRequiredViewAsType(source, R.id.remindtext, "field 'remindtext'", TextView.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", TextView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.remindbind = Utils.findRequiredViewAsType(source, R.id.remindbind, "field 'remindbind'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Calling unbind() twice throws rather than quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind() call hits the
    // check above.
    this.target = null;

    target.titletext = null;
    target.phone = null;
    target.code = null;
    target.send = null;
    target.remindtext = null;
    target.bind = null;
    target.close = null;
    target.remindbind = null;
  }
}
