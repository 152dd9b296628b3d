/*
 * Binds the title and the two type-choice image views of CreateClassActivity, throwing at bind
 * time if any is absent or mistyped. unbind nulls them and throws if called twice.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CreateClassActivity_ViewBinding implements Unbinder {
  private CreateClassActivity target;

  public CreateClassActivity_ViewBinding(CreateClassActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.typeclass = Utils.findRequiredViewAsType(source, R.id.typeclass, "field 'typeclass'", ImageView.class);
    target.typecircle = Utils.findRequiredViewAsType(source, R.id.typecircle, "field 'typecircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    CreateClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null makes a repeat unbind throw at the check above.
    this.target = null;

    target.titletext = null;
    target.typeclass = null;
    target.typecircle = null;
  }
}
