/*
 * Binds PlanActivity's list and title fields to views by id and sends back-layout clicks to
 * back(). unbind clears both fields and the click listener. It throws if called after the bindings
 * are already cleared, so it can succeed only once.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class PlanActivity_ViewBinding implements Unbinder {
  private PlanActivity target;

  private View backlayoutView;

  public PlanActivity_ViewBinding(final PlanActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup throw, quoting the field text.
    target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", RecyclerView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backlayoutView = view;
    // Rapid repeat taps are ignored until clicks are enabled again, so back() runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlan = null;
    target.titletext = null;

    backlayoutView.setOnClickListener(null);
    backlayoutView = null;
  }
}
