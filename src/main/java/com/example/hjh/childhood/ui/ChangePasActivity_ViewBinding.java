/*
 * Connects ChangePasActivity's seven view fields to views in the given root by id, using
 * ButterKnife's Utils lookup, which fails with the quoted field name when a view is missing or has
 * the wrong type. The constructor fills the fields, and unbind clears them along with the stored
 * target, so a binding is released only once.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChangePasActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where a null value marks the binding as released and makes a second
   * unbind throw.
   */
  private ChangePasActivity target;

  public ChangePasActivity_ViewBinding(ChangePasActivity target, View source) {
    this.target = target;

    // The quoted name goes into the exception raised when the id is not found or the view is not a
    // TextView.
    target.bindphonenum = Utils.findRequiredViewAsType(source, R.id.bindphonenum, "field 'bindphonenum'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.pass1 = Utils.findRequiredViewAsType(source, R.id.pass1, "field 'pass1'", EditText.class);
    target.pass2 = Utils.findRequiredViewAsType(source, R.id.pass2, "field 'pass2'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePasActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindphonenum = null;
    target.code = null;
    target.send = null;
    target.pass1 = null;
    target.pass2 = null;
    target.save = null;
    target.titletext = null;
  }
}
