/*
 * Binds the views of CompleteClassActivity's layout to its fields and clears them again. The
 * constructor looks each view up by id under source and assigns it to the matching field of
 * target. unbind later drops the target and nulls every one of those fields, so it must follow the
 * constructor and may run only once.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CompleteClassActivity_ViewBinding implements Unbinder {
  private CompleteClassActivity target;

  /**
   * Each lookup throws if source has no view with that id or the view is not of the given class,
   * and the quoted field name goes into that error message. rv_choosechild and addlayout are bound
   * the same way as the text fields, only with their own view types.
   */
  public CompleteClassActivity_ViewBinding(CompleteClassActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.textTeacher = Utils.findRequiredViewAsType(source, R.id.text_teacher, "field 'textTeacher'", TextView.class);
    target.textParent = Utils.findRequiredViewAsType(source, R.id.text_parent, "field 'textParent'", TextView.class);
    target.textStudent = Utils.findRequiredViewAsType(source, R.id.text_student, "field 'textStudent'", TextView.class);
    target.remind = Utils.findRequiredViewAsType(source, R.id.remind, "field 'remind'", TextView.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", EditText.class);
    target.schoolname = Utils.findRequiredViewAsType(source, R.id.schoolname, "field 'schoolname'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
    target.rv_choosechild = Utils.findRequiredViewAsType(source, R.id.rv_choosechild, "field 'rv_choosechild'", RecyclerView.class);
    target.addlayout = Utils.findRequiredViewAsType(source, R.id.addlayout, "field 'addlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CompleteClassActivity target = this.target;
    // A second unbind finds target already null and fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.submit = null;
    target.textTeacher = null;
    target.textParent = null;
    target.textStudent = null;
    target.remind = null;
    target.classname = null;
    target.schoolname = null;
    target.school = null;
    target.rv_choosechild = null;
    target.addlayout = null;
  }
}
