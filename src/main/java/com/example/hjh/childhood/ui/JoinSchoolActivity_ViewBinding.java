/*
 * Binds JoinSchoolActivity's seven view fields to views found by id in a source view, and clears
 * them again on unbind; the target reference also guards against clearing the binding twice.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class JoinSchoolActivity_ViewBinding implements Unbinder {
  private JoinSchoolActivity target;

  public JoinSchoolActivity_ViewBinding(JoinSchoolActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, and the
    // quoted field name is used in that error message.
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.schoolname = Utils.findRequiredViewAsType(source, R.id.schoolname, "field 'schoolname'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.backlayout = Utils.findRequiredViewAsType(source, R.id.backlayout, "field 'backlayout'", LinearLayout.class);
    target.tocreate = Utils.findRequiredViewAsType(source, R.id.tocreate, "field 'tocreate'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JoinSchoolActivity target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.schoolname = null;
    target.search = null;
    target.create = null;
    target.backlayout = null;
    target.tocreate = null;
    target.result = null;
  }
}
