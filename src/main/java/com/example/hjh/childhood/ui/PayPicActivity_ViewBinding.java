/*
 * Finds the eight views of the picture checkout screen in the given root by id, casts each to its
 * field's type and assigns it to PayPicActivity, reporting the quoted field name if a view is
 * missing. Two ids differ from their field names: R.id.totalprice binds to total, and R.id.rv_book
 * binds to rvBook. unbind nulls the same eight fields.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class PayPicActivity_ViewBinding implements Unbinder {
  private PayPicActivity target;

  public PayPicActivity_ViewBinding(PayPicActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.totalprice, "field 'total'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.wechatpay = Utils.findRequiredViewAsType(source, R.id.wechatpay, "field 'wechatpay'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PayPicActivity target = this.target;
    // Because target is cleared first, a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.username = null;
    target.phone = null;
    target.total = null;
    target.address = null;
    target.rvBook = null;
    target.submit = null;
    target.wechatpay = null;
  }
}
