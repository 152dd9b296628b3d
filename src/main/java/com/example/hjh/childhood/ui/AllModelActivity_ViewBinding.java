/*
 * Binds AllModelActivity's title view and RecyclerView by resource id and sets them to null in
 * unbind. A missing view makes construction fail, and calling unbind a second time throws
 * IllegalStateException.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class AllModelActivity_ViewBinding implements Unbinder {
  private AllModelActivity target;

  public AllModelActivity_ViewBinding(AllModelActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rvModel = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind reach the exception above.
    this.target = null;

    target.titletext = null;
    target.rvModel = null;
  }
}
