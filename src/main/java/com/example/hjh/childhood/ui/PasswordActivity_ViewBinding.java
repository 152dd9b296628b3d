/*
 * Copies five views of the password screen from an inflated root onto the activity's fields, and
 * clears them again. The constructor looks up each view by id, casts it to the field's widget type
 * and reports the quoted field name if the view is missing. unbind nulls those same fields.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.backlayout, "field 'back'", LinearLayout.class);
    target.pass1 = Utils.findRequiredViewAsType(source, R.id.pass1, "field 'pass1'", EditText.class);
    target.pass2 = Utils.findRequiredViewAsType(source, R.id.pass2, "field 'pass2'", EditText.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // Clearing target before nulling the fields means a second unbind call throws rather than
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.pass1 = null;
    target.pass2 = null;
    target.save = null;
    target.titletext = null;
  }
}
