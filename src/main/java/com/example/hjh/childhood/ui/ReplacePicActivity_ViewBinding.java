/*
 * Fills ReplacePicActivity's fourteen view fields from its layout and clears them on unbind.
 * Lookups are required and checked by class, so the layout has to hold a TranslucentScrollView at
 * sc, a RoundImageView at head and a SmartRefreshLayout at refresh, or construction throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReplacePicActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private ReplacePicActivity target;

  public ReplacePicActivity_ViewBinding(ReplacePicActivity target, View source) {
    this.target = target;

    // These fields have to be set before the activity's initData runs, since it hides tool, create
    // and upload and passes top to sc right away.
    target.tool = Utils.findRequiredViewAsType(source, R.id.tool, "field 'tool'", LinearLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", TranslucentScrollView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
    target.albumtitle = Utils.findRequiredViewAsType(source, R.id.albumtitle, "field 'albumtitle'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", ImageView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ReplacePicActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views; activity code that reads these fields
    // afterwards gets null.
    target.tool = null;
    target.sc = null;
    target.top = null;
    target.cover = null;
    target.upload = null;
    target.albumtitle = null;
    target.username = null;
    target.head = null;
    target.count = null;
    target.state = null;
    target.time = null;
    target.create = null;
    target.rvPhoto = null;
    target.refresh = null;
  }
}
