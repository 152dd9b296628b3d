/*
 * Wires SecurityActivity to its layout. Four TextView fields are looked up by id, and three views
 * get click listeners that call changepas, changePhone and back. The clickable views are kept in
 * fields so unbind can remove their listeners before it sets the activity's fields and these
 * references to null. A second unbind throws.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class SecurityActivity_ViewBinding implements Unbinder {
  private SecurityActivity target;

  /**
   * Kept only so unbind can detach the listener; the same holds for the two fields below.
   */
  private View changepasView;

  private View changePhoneView;

  private View backView;

  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.bindphonenum = Utils.findRequiredViewAsType(source, R.id.bindphonenum, "field 'bindphonenum'", TextView.class);
    target.bindwechat = Utils.findRequiredViewAsType(source, R.id.bindwechat, "field 'bindwechat'", TextView.class);
    target.bindqq = Utils.findRequiredViewAsType(source, R.id.bindqq, "field 'bindqq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changepaslayout, "method 'changepas'");
    changepasView = view;
    // The debouncing listener ignores repeated clicks until the pending one has been handled, so a
    // quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changepas();
      }
    });
    view = Utils.findRequiredView(source, R.id.changephone, "method 'changePhone'");
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.bindphonenum = null;
    target.bindwechat = null;
    target.bindqq = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    changepasView.setOnClickListener(null);
    changepasView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
