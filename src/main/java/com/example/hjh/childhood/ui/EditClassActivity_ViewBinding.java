/*
 * Links EditClassActivity's six view fields to their views by id, and nulls them in unbind. No
 * click handlers are bound here; the submit listener is attached in the activity's initData.
 * findRequiredViewAsType throws if a view is missing or of another class.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class EditClassActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private EditClassActivity target;

  public EditClassActivity_ViewBinding(EditClassActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", EditText.class);
    target.schoolname = Utils.findRequiredViewAsType(source, R.id.schoolname, "field 'schoolname'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
    target.sclayout = Utils.findRequiredViewAsType(source, R.id.sclayout, "field 'sclayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EditClassActivity target = this.target;
    // target is nulled below, so only the first unbind call succeeds and any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.submit = null;
    target.classname = null;
    target.schoolname = null;
    target.school = null;
    target.sclayout = null;
  }
}
