/*
 * Connects PicActivity's annotated fields to views looked up by id in the source view, and sends
 * clicks on the back layout to back(). The constructor fills every field. unbind clears the fields
 * and the click listener, and it can run only once: a second call finds target already null and
 * throws.
 */
package com.example.hjh.childhood.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class PicActivity_ViewBinding implements Unbinder {
  private PicActivity target;

  private View backlayoutView;

  public PicActivity_ViewBinding(final PicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given field text, when the
    // id is absent or the view has another type.
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.seecomment = Utils.findRequiredViewAsType(source, R.id.seecomment, "field 'seecomment'", RelativeLayout.class);
    target.commentcount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentcount'", TextView.class);
    target.commenttext = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commenttext'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.page = Utils.findRequiredViewAsType(source, R.id.page, "field 'page'", TextView.class);
    target.comment_img = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'comment_img'", ImageView.class);
    target.delete_img = Utils.findRequiredViewAsType(source, R.id.delete_img, "field 'delete_img'", ImageView.class);
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    target.likelayout = Utils.findRequiredViewAsType(source, R.id.likelayout, "field 'likelayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backlayoutView = view;
    // The debouncing listener ignores further clicks on any debounced view until a posted runnable
    // enables clicks again, so rapid taps call back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    PicActivity target = this.target;
    // A second unbind is reported as an error instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeCount = null;
    target.viewpager = null;
    target.seecomment = null;
    target.commentcount = null;
    target.commenttext = null;
    target.title = null;
    target.page = null;
    target.comment_img = null;
    target.delete_img = null;
    target.like_img = null;
    target.likelayout = null;

    // Detaching the listener stops the view from holding a reference back to the activity after
    // unbinding.
    backlayoutView.setOnClickListener(null);
    backlayoutView = null;
  }
}
