/*
 * Links DoInviteActivity's titletext, wechat and qq fields to the views with matching ids in the
 * source hierarchy, and nulls them again in unbind. A missing view or a view of the wrong class
 * makes findRequiredViewAsType throw.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class DoInviteActivity_ViewBinding implements Unbinder {
  private DoInviteActivity target;

  public DoInviteActivity_ViewBinding(DoInviteActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RelativeLayout.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DoInviteActivity target = this.target;
    // target is nulled on the first unbind, so a second call ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.wechat = null;
    target.qq = null;
  }
}
