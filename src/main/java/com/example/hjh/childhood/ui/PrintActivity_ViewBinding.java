/*
 * Binds PrintActivity's four view fields by id and routes clicks on the backlayout view to its
 * back() method; unbind reverses both.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PrintActivity_ViewBinding implements Unbinder {
  private PrintActivity target;

  /**
   * Kept so that unbind can remove the click listener set in the constructor.
   */
  private View backView;

  public PrintActivity_ViewBinding(final PrintActivity target, View source) {
    this.target = target;

    View view;
    target.rvPrint = Utils.findRequiredViewAsType(source, R.id.rv_print, "field 'rvPrint'", RecyclerView.class);
    target.displaybg = Utils.findRequiredViewAsType(source, R.id.displaybg, "field 'displaybg'", RelativeLayout.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backView = view;
    // DebouncingOnClickListener drops clicks arriving before the main thread has handled the
    // previous one, so a fast double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PrintActivity target = this.target;
    // Unbinding works once: target is cleared first, so calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPrint = null;
    target.displaybg = null;
    target.titletext = null;
    target.refresh = null;

    // Detaching the listener drops the view's path back to the activity through the anonymous
    // class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
