/*
 * Connects MainActivity's view fields and its upload click handler to views found in a source
 * view, using ButterKnife's lookup helpers, and undoes that in unbind. The constructor must run
 * against the inflated layout before the activity touches content, topline or the three bottom
 * lists. After unbind those fields are null, and a second unbind throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can detach the click listener, because the anonymous listener holds a reference
   * to the activity.
   */
  private View uploadView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
    target.topline = Utils.findRequiredView(source, R.id.topline, "field 'topline'");
    view = Utils.findRequiredView(source, R.id.upload, "method 'upload'");
    uploadView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a burst of taps calls upload
    // once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.upload();
      }
    });
    // Each list is built in the order time, grow, find, my, so the same index picks a matching
    // image and text. bottomLayouts adds fab_layout as a fifth entry at index 4, which has no
    // image or text partner.
    target.bottomImgs = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.time_img, "field 'bottomImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.grow_img, "field 'bottomImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.find_img, "field 'bottomImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.my_img, "field 'bottomImgs'", ImageView.class));
    target.bottomTexts = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.time_text, "field 'bottomTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.grow_text, "field 'bottomTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.find_text, "field 'bottomTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.my_text, "field 'bottomTexts'", TextView.class));
    target.bottomLayouts = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'bottomLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.grow_layout, "field 'bottomLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.find_layout, "field 'bottomLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'bottomLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.fab_layout, "field 'bottomLayouts'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.topline = null;
    target.bottomImgs = null;
    target.bottomTexts = null;
    target.bottomLayouts = null;

    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
