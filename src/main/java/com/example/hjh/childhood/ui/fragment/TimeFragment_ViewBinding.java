/*
 * Connects TimeFragment's view fields to views in an inflated layout and releases them again. The
 * constructor looks up each id under source and writes the view into the matching field. unbind
 * nulls the same twelve fields and the stored target, so a binding can be cleared once, and a
 * second unbind throws IllegalStateException.
 */
package com.example.hjh.childhood.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class TimeFragment_ViewBinding implements Unbinder {
  private TimeFragment target;

  /**
   * findRequiredViewAsType throws IllegalStateException naming the field when an id is absent
   * under source or holds a view of another type, so a layout lacking any of these ids fails here.
   * closeview2 uses findRequiredView because its field is a plain View, and sc is looked up under
   * R.id.mysc.
   */
  public TimeFragment_ViewBinding(TimeFragment target, View source) {
    this.target = target;

    target.showtop = Utils.findRequiredViewAsType(source, R.id.showtop, "field 'showtop'", MyGridView.class);
    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    target.closeview2 = Utils.findRequiredView(source, R.id.closeview2, "field 'closeview2'");
    target.closelayout = Utils.findRequiredViewAsType(source, R.id.closelayout, "field 'closelayout'", LinearLayout.class);
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", LinearLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.mysc, "field 'sc'", ScrollView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.album, "field 'album'", LinearLayout.class);
    target.displaybg = Utils.findRequiredViewAsType(source, R.id.displaybg, "field 'displaybg'", RelativeLayout.class);
    target.tosearch = Utils.findRequiredViewAsType(source, R.id.tosearch, "field 'tosearch'", TextView.class);
    target.loadtext = Utils.findRequiredViewAsType(source, R.id.loadtext, "field 'loadtext'", ClassicsFooter.class);
    target.moretext = Utils.findRequiredViewAsType(source, R.id.moretext, "field 'moretext'", TextView.class);
  }

  /**
   * After this, every listed view field of the fragment is null until a new binding is built, so
   * code touching those fields must run before unbind.
   */
  @Override
  public void unbind() {
    TimeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showtop = null;
    target.rvTime = null;
    target.closeview2 = null;
    target.closelayout = null;
    target.sort = null;
    target.sc = null;
    target.refresh = null;
    target.album = null;
    target.displaybg = null;
    target.tosearch = null;
    target.loadtext = null;
    target.moretext = null;
  }
}
