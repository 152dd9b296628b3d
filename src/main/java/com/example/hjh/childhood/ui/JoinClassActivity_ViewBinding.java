/*
 * Finds the six views JoinClassActivity reads and stores them in its fields.
 * findRequiredViewAsType fails at bind time, naming the field, if an id is missing or the view has
 * the wrong type. unbind clears the same fields and the target reference, and throws if called
 * twice.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class JoinClassActivity_ViewBinding implements Unbinder {
  private JoinClassActivity target;

  public JoinClassActivity_ViewBinding(JoinClassActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.schoolname = Utils.findRequiredViewAsType(source, R.id.schoolname, "field 'schoolname'", EditText.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.tocreate = Utils.findRequiredViewAsType(source, R.id.tocreate, "field 'tocreate'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JoinClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind stops at the check above instead of clearing
    // fields again.
    this.target = null;

    target.titletext = null;
    target.schoolname = null;
    target.search = null;
    target.create = null;
    target.tocreate = null;
    target.result = null;
  }
}
