/*
 * Binds ChoosePageActivity's three view fields by looking up each id in the given root view, and
 * the lookup fails if a view is missing or has another type. unbind sets those fields to null and
 * drops the target, so a second call throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChoosePageActivity_ViewBinding implements Unbinder {
  private ChoosePageActivity target;

  public ChoosePageActivity_ViewBinding(ChoosePageActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
    target.rvPage = Utils.findRequiredViewAsType(source, R.id.rv_page, "field 'rvPage'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoosePageActivity target = this.target;
    // Only the first unbind gets past this check, because target is set to null right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.rvSort = null;
    target.rvPage = null;
  }
}
