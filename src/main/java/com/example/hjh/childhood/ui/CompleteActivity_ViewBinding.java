/*
 * Binds CompleteActivity's two text views by id, and unbind() nulls them once, throwing on a
 * repeat call.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CompleteActivity_ViewBinding implements Unbinder {
  private CompleteActivity target;

  public CompleteActivity_ViewBinding(CompleteActivity target, View source) {
    this.target = target;

    target.now = Utils.findRequiredViewAsType(source, R.id.now, "field 'now'", TextView.class);
    target.later = Utils.findRequiredViewAsType(source, R.id.later, "field 'later'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.now = null;
    target.later = null;
  }
}
