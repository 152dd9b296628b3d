/*
 * Connects ChooseIdentityActivity's view fields to its layout: the constructor looks each one up
 * by id, and unbind nulls them again.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseIdentityActivity_ViewBinding implements Unbinder {
  private ChooseIdentityActivity target;

  public ChooseIdentityActivity_ViewBinding(ChooseIdentityActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // named type, with the quoted field name in the message.
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.typeteacher = Utils.findRequiredViewAsType(source, R.id.typeteacher, "field 'typeteacher'", ImageView.class);
    target.typeparent = Utils.findRequiredViewAsType(source, R.id.typeparent, "field 'typeparent'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseIdentityActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.text = null;
    target.typeteacher = null;
    target.typeparent = null;
  }
}
