/*
 * Connects AreaActivity to its inflated layout. The constructor looks up each required view by id,
 * writes it into the activity's fields and routes clicks on the back area to back() through a
 * debouncing listener. unbind() undoes all of this.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class AreaActivity_ViewBinding implements Unbinder {
  private AreaActivity target;

  /**
   * Kept so that unbind() can detach the click listener it installed.
   */
  private View viewBacklayout;

  public AreaActivity_ViewBinding(final AreaActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups fail at bind time if the layout has no view with this id or it has
    // the wrong type.
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    viewBacklayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    AreaActivity target = this.target;
    // A second call to unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvArea = null;
    target.titletext = null;

    viewBacklayout.setOnClickListener(null);
    viewBacklayout = null;
  }
}
