/*
 * Connects ChooseTypeActivity's annotated view fields to the views with matching ids under the
 * given root, and sets those fields back to null on unbind.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseTypeActivity_ViewBinding implements Unbinder {
  private ChooseTypeActivity target;

  public ChooseTypeActivity_ViewBinding(ChooseTypeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, and the quoted
    // field name appears in the error message.
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.check1 = Utils.findRequiredViewAsType(source, R.id.check1, "field 'check1'", ImageView.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check2, "field 'check2'", ImageView.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.check3, "field 'check3'", ImageView.class);
    target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_circle, "field 'rvCircle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseTypeActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.rvCircle = null;
  }
}
