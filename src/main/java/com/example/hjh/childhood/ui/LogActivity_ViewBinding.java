/*
 * Holds the view binding for LogActivity: the constructor looks up each of its ten view fields by
 * id in the source view, and unbind sets them all back to null. The target reference works as a
 * guard, so the binding can be cleared only once.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class LogActivity_ViewBinding implements Unbinder {
  private LogActivity target;

  public LogActivity_ViewBinding(LogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, and names the field
    // in the message, so a layout without any of these ids fails at bind time.
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.ordercompany = Utils.findRequiredViewAsType(source, R.id.ordercompany, "field 'ordercompany'", TextView.class);
    target.ordernum = Utils.findRequiredViewAsType(source, R.id.ordernum, "field 'ordernum'", TextView.class);
    target.realprice = Utils.findRequiredViewAsType(source, R.id.realprice, "field 'realprice'", TextView.class);
    target.sendtime = Utils.findRequiredViewAsType(source, R.id.sendtime, "field 'sendtime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.orderid = Utils.findRequiredViewAsType(source, R.id.orderid, "field 'orderid'", TextView.class);
    target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rv_detail'", RecyclerView.class);
    target.botlayout = Utils.findRequiredViewAsType(source, R.id.botlayout, "field 'botlayout'", LinearLayout.class);
    target.ordertime = Utils.findRequiredViewAsType(source, R.id.ordertime, "field 'ordertime'", TextView.class);
  }

  @Override
  public void unbind() {
    LogActivity target = this.target;
    // Stops a second unbind; target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.ordercompany = null;
    target.ordernum = null;
    target.realprice = null;
    target.sendtime = null;
    target.title = null;
    target.orderid = null;
    target.rv_detail = null;
    target.botlayout = null;
    target.ordertime = null;
  }
}
