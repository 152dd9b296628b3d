/*
 * Looks up the six views InviteActivity uses in the inflated layout and assigns them to its
 * fields. findRequiredViewAsType fails, naming the quoted field, when an id is absent or the view
 * has another type. unbind nulls every field and releases target, and a second call throws
 * IllegalStateException.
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

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  public InviteActivity_ViewBinding(InviteActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.createlayout = Utils.findRequiredViewAsType(source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.rvInvite = Utils.findRequiredViewAsType(source, R.id.rv_invite, "field 'rvInvite'", RecyclerView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", RelativeLayout.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks this binding spent, so a repeated unbind fails at
    // the check above.
    this.target = null;

    target.titletext = null;
    target.createlayout = null;
    target.empty = null;
    target.rvInvite = null;
    target.wechat = null;
    target.qq = null;
  }
}
