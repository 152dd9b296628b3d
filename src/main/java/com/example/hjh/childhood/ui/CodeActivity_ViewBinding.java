/*
 * Fills CodeActivity's six annotated view fields from a layout by id, and fails with the quoted
 * field name if a view is missing or of the wrong type. unbind clears them all and may run only
 * once. No click listeners are bound here.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CodeActivity_ViewBinding implements Unbinder {
  private CodeActivity target;

  public CodeActivity_ViewBinding(CodeActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.scname = Utils.findRequiredViewAsType(source, R.id.scname, "field 'scname'", TextView.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
    target.showimg = Utils.findRequiredViewAsType(source, R.id.showimg, "field 'showimg'", ImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.go = Utils.findRequiredViewAsType(source, R.id.go, "field 'go'", TextView.class);
  }

  @Override
  public void unbind() {
    CodeActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.scname = null;
    target.classname = null;
    target.showimg = null;
    target.bg = null;
    target.go = null;
  }
}
