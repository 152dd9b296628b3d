/*
 * Connects a PrintListActivity to the views of its inflated layout. The constructor looks up each
 * required id under the given root view and stores it in the matching activity field, and unbind
 * later nulls those same fields. The two steps pair one to one, because the activity's fields stay
 * set until unbind runs and unbind can succeed only once.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class PrintListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which also marks the binding
   * as cleared.
   */
  private PrintListActivity target;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class makes the constructor
   * throw with the quoted field description instead of leaving a field null, and the lookups after
   * the failing one never run.
   */
  public PrintListActivity_ViewBinding(PrintListActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.checkGrow = Utils.findRequiredViewAsType(source, R.id.check_grow, "field 'checkGrow'", CheckBox.class);
    target.rvGrow = Utils.findRequiredViewAsType(source, R.id.rv_grow, "field 'rvGrow'", RecyclerView.class);
    target.priceGrow = Utils.findRequiredViewAsType(source, R.id.price_grow, "field 'priceGrow'", TextView.class);
    target.printBook = Utils.findRequiredViewAsType(source, R.id.print_book, "field 'printBook'", LinearLayout.class);
    target.checkPic = Utils.findRequiredViewAsType(source, R.id.check_pic, "field 'checkPic'", CheckBox.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.pricePic = Utils.findRequiredViewAsType(source, R.id.price_pic, "field 'pricePic'", TextView.class);
    target.totalprice = Utils.findRequiredViewAsType(source, R.id.totalprice, "field 'totalprice'", TextView.class);
    target.printPic = Utils.findRequiredViewAsType(source, R.id.print_pic, "field 'printPic'", LinearLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.bgimg = Utils.findRequiredViewAsType(source, R.id.bgimg, "field 'bgimg'", ImageView.class);
    target.backlayout = Utils.findRequiredViewAsType(source, R.id.backlayout, "field 'backlayout'", LinearLayout.class);
    target.createclass = Utils.findRequiredViewAsType(source, R.id.createclass, "field 'createclass'", RelativeLayout.class);
    // Only this field is kept as a plain View, so no class check is made for it.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.countGrow = Utils.findRequiredViewAsType(source, R.id.count_grow, "field 'countGrow'", TextView.class);
    target.countPic = Utils.findRequiredViewAsType(source, R.id.count_pic, "field 'countPic'", TextView.class);
    target.createlayout = Utils.findRequiredViewAsType(source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing the target first means a second call fails at once with
    // IllegalStateException rather than touching the activity again.
    PrintListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, field for field, so the activity holds no
    // view references after unbind.
    target.titletext = null;
    target.create = null;
    target.checkGrow = null;
    target.rvGrow = null;
    target.priceGrow = null;
    target.printBook = null;
    target.checkPic = null;
    target.rvPic = null;
    target.pricePic = null;
    target.totalprice = null;
    target.printPic = null;
    target.submit = null;
    target.bgimg = null;
    target.backlayout = null;
    target.createclass = null;
    target.view = null;
    target.countGrow = null;
    target.countPic = null;
    target.createlayout = null;
  }
}
