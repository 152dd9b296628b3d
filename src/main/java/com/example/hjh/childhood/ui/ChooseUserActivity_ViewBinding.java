/*
 * Connects ChooseUserActivity's annotated view fields to the views with matching ids under the
 * given root, and sets them back to null on unbind.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseUserActivity_ViewBinding implements Unbinder {
  private ChooseUserActivity target;

  public ChooseUserActivity_ViewBinding(ChooseUserActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails the lookup, and the error message names the
    // field.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rvChooseuser = Utils.findRequiredViewAsType(source, R.id.rv_chooseuser, "field 'rvChooseuser'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseUserActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submit = null;
    target.titletext = null;
    target.rvChooseuser = null;
  }
}
