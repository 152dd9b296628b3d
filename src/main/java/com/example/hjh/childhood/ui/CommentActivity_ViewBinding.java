/*
 * Binds CommentActivity's layout to the activity's fields and its back handler. The constructor
 * looks up each required view in source by id, assigns it to the matching package-visible field on
 * the target, and attaches a debounced click listener to the back layout that calls target.back().
 * unbind() reverses this once: it nulls every bound field and detaches that listener. Calling
 * unbind() a second time throws, because the first call has already cleared target.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept only so unbind() can detach the back listener, because the back layout has no field on
   * the activity.
   */
  private View backlayoutView;

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time, naming the field, if source has no view with that id or the
    // view has another type. The layout must therefore contain every id below.
    target.peoplecount = Utils.findRequiredViewAsType(source, R.id.peoplecount, "field 'peoplecount'", TextView.class);
    target.gridPeople = Utils.findRequiredViewAsType(source, R.id.grid_people, "field 'gridPeople'", RecyclerView.class);
    target.displaybg = Utils.findRequiredViewAsType(source, R.id.displaybg, "field 'displaybg'", RelativeLayout.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", ImageView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'comment'", EditText.class);
    target.comment_img = Utils.findRequiredViewAsType(source, R.id.comment_img, "field 'comment_img'", ImageView.class);
    target.like_img = Utils.findRequiredViewAsType(source, R.id.like_img, "field 'like_img'", ImageView.class);
    target.bgimg = Utils.findRequiredViewAsType(source, R.id.bgimg, "field 'bgimg'", ImageView.class);
    target.commentcount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentcount'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
    target.showcontent = Utils.findRequiredViewAsType(source, R.id.showcontent, "field 'showcontent'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.likelayout = Utils.findRequiredViewAsType(source, R.id.likelayout, "field 'likelayout'", LinearLayout.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", RelativeLayout.class);
    // An untyped lookup is enough here, since only setOnClickListener is needed. The description
    // string names the bound method, for the error message.
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backlayoutView = view;
    // The debouncing listener collapses rapid repeated taps into one back() call on the target
    // captured by the constructor.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // target doubles as a one-shot flag: null means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peoplecount = null;
    target.gridPeople = null;
    target.displaybg = null;
    target.rvComment = null;
    target.send = null;
    target.comment = null;
    target.comment_img = null;
    target.like_img = null;
    target.bgimg = null;
    target.commentcount = null;
    target.likeCount = null;
    target.showcontent = null;
    target.titletext = null;
    target.likelayout = null;
    target.like = null;

    // Detaching drops the anonymous listener, which holds the activity, so the back view no longer
    // refers to it after unbind.
    backlayoutView.setOnClickListener(null);
    backlayoutView = null;
  }
}
