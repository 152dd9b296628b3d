package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

/**
 * Binds ShareClassActivity's four views. A missing id or a wrong view type throws, and a second
 * unbind call throws.
 */
public class ShareClassActivity_ViewBinding implements Unbinder {
  private ShareClassActivity target;

  public ShareClassActivity_ViewBinding(ShareClassActivity target, View source) {
    this.target = target;

    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", TextView.class);
    target.remindbind = Utils.findRequiredViewAsType(source, R.id.remindbind, "field 'remindbind'", TextView.class);
    target.rv_cls = Utils.findRequiredViewAsType(source, R.id.rv_cls, "field 'rv_cls'", RecyclerView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;
    target.remindbind = null;
    target.rv_cls = null;
    target.titletext = null;
  }
}
