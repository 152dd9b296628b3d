/*
 * Binds the fragment's annotated fields to views by id and routes clicks on the "all" and "toall"
 * views to toallbook and toallmodel. The constructor needs the inflated layout root as source.
 * unbind clears all of this and may be called only once.
 */
package com.example.hjh.childhood.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.example.hjh.childhood.ui.view.TranslucentActionBar;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;
import com.youth.banner.Banner;

public class GrowFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields, and nulled there to mark the bindings cleared.
   */
  private GrowFragment target;

  private View allView;

  private View toallView;

  public GrowFragment_ViewBinding(final GrowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.gridBook = Utils.findRequiredViewAsType(source, R.id.grid_book, "field 'gridBook'", MyGridView.class);
    target.grid_classmodel = Utils.findRequiredViewAsType(source, R.id.grid_classmodel, "field 'grid_classmodel'", MyGridView.class);
    target.rvModel = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rvModel'", RecyclerView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", TranslucentScrollView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.actionbar, "field 'actionBar'", TranslucentActionBar.class);
    target.make = Utils.findRequiredViewAsType(source, R.id.make, "field 'make'", Banner.class);
    target.mydis = Utils.findRequiredViewAsType(source, R.id.mydis, "field 'mydis'", LinearLayout.class);
    target.classdis = Utils.findRequiredViewAsType(source, R.id.classdis, "field 'classdis'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.all, "method 'toallbook'");
    allView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the next main-thread
    // pass. This adds to the fragment's own ClickFilter check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toallbook();
      }
    });
    view = Utils.findRequiredView(source, R.id.toall, "method 'toallmodel'");
    toallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toallmodel();
      }
    });
  }

  @Override
  public void unbind() {
    GrowFragment target = this.target;
    // A second unbind fails here because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridBook = null;
    target.grid_classmodel = null;
    target.rvModel = null;
    target.sc = null;
    target.actionBar = null;
    target.make = null;
    target.mydis = null;
    target.classdis = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbinding.
    allView.setOnClickListener(null);
    allView = null;
    toallView.setOnClickListener(null);
    toallView = null;
  }
}
