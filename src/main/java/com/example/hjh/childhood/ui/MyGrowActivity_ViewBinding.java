/*
 * Looks up the five views that MyGrowActivity declares with @BindView, including the bg
 * LinearLayout whose background loadGrowths switches, and assigns them to its fields. It also
 * clears them on unbind. Each lookup is required, so a layout without one of these ids fails when
 * binding, and a second unbind call throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyGrowActivity_ViewBinding implements Unbinder {
  private MyGrowActivity target;

  public MyGrowActivity_ViewBinding(MyGrowActivity target, View source) {
    this.target = target;

    target.rvMygrow = Utils.findRequiredViewAsType(source, R.id.rv_mygrow, "field 'rvMygrow'", RecyclerView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.displaybg = Utils.findRequiredViewAsType(source, R.id.displaybg, "field 'displaybg'", RelativeLayout.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyGrowActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMygrow = null;
    target.titletext = null;
    target.displaybg = null;
    target.bg = null;
    target.refresh = null;
  }
}
