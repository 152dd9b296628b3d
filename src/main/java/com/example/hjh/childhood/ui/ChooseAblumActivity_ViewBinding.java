/*
 * Finds the views with ids titletext, rv_myalbum and create in the given root and assigns them to
 * ChooseAblumActivity's fields, failing if any is missing or of the wrong type. A click on
 * backlayout calls target.back(). unbind clears those fields and the click listener, and can run
 * only once, because a second call finds target null and throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseAblumActivity_ViewBinding implements Unbinder {
  private ChooseAblumActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View backlayoutView;

  public ChooseAblumActivity_ViewBinding(final ChooseAblumActivity target, View source) {
    this.target = target;

    View view;
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rvMyalbum = Utils.findRequiredViewAsType(source, R.id.rv_myalbum, "field 'rvMyalbum'", RecyclerView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backlayoutView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive close together, so back runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseAblumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.rvMyalbum = null;
    target.create = null;

    backlayoutView.setOnClickListener(null);
    backlayoutView = null;
  }
}
