/*
 * Looks up the four views that MyCommentActivity declares with @BindView and assigns them to its
 * fields. It also clears those fields again on unbind. Each lookup is required, so a layout
 * without one of these ids fails when binding.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCommentActivity_ViewBinding implements Unbinder {
  private MyCommentActivity target;

  /**
   * Each findRequiredViewAsType call finds the view by id in source and casts it to the given
   * class. The quoted field name is used in the failure message.
   */
  public MyCommentActivity_ViewBinding(MyCommentActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.displaybg = Utils.findRequiredViewAsType(source, R.id.displaybg, "field 'displaybg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MyCommentActivity target = this.target;
    // A second unbind call finds target already null and throws, so bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.rvComment = null;
    target.refresh = null;
    target.displaybg = null;
  }
}
