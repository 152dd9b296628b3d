/*
 * Looks up the six views ChooseChildActivity uses by their ids in the given root and assigns them
 * to its fields, failing if any is missing or of the wrong type. unbind sets those fields back to
 * null and drops the target, so a second call throws IllegalStateException.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseChildActivity_ViewBinding implements Unbinder {
  private ChooseChildActivity target;

  /**
   * Every lookup is required, so source must already contain the inflated layout with all six ids.
   */
  public ChooseChildActivity_ViewBinding(ChooseChildActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rv_choosechild = Utils.findRequiredViewAsType(source, R.id.rv_choosechild, "field 'rv_choosechild'", RecyclerView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.textAdd = Utils.findRequiredViewAsType(source, R.id.text_add, "field 'textAdd'", TextView.class);
    target.addlayout = Utils.findRequiredViewAsType(source, R.id.addlayout, "field 'addlayout'", RelativeLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.rv_choosechild = null;
    target.text = null;
    target.textAdd = null;
    target.addlayout = null;
    target.submit = null;
  }
}
