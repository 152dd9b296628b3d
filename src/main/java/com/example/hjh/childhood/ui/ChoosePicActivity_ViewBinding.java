/*
 * Binds ChoosePicActivity's five view fields (the photo list, next text, title, create icon and
 * refresh layout) by looking up each id in the given root view. The lookup fails if a view is
 * missing or has another type. unbind sets every field it assigned to null and drops the target,
 * so calling it twice throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChoosePicActivity_ViewBinding implements Unbinder {
  private ChoosePicActivity target;

  public ChoosePicActivity_ViewBinding(ChoosePicActivity target, View source) {
    this.target = target;

    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.nexttext = Utils.findRequiredViewAsType(source, R.id.nexttext, "field 'nexttext'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", ImageView.class);
    // The view with id refresh must be a SmartRefreshLayout, or this lookup fails.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChoosePicActivity target = this.target;
    // Only the first unbind passes this check, because target is set to null right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPhoto = null;
    target.nexttext = null;
    target.titletext = null;
    target.create = null;
    target.refresh = null;
  }
}
