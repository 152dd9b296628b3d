/*
 * Connects DetailActivity's view fields to the layout and wires its back handler. The constructor
 * looks up each required view by id and casts it to the field's type. It also sets a debouncing
 * click listener on the backlayout view that calls target.back(). unbind clears the fields,
 * removes that listener and drops the saved view, and it throws IllegalStateException if called a
 * second time.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.example.hjh.childhood.ui.view.RoundImageView;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View backLayout;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.uploadtime = Utils.findRequiredViewAsType(source, R.id.uploadtime, "field 'uploadtime'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", ImageView.class);
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.grid_pic, "field 'rvPic'", MyGridView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.createlayout = Utils.findRequiredViewAsType(source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backLayout = view;
    // The debouncing listener keeps a quick double tap from calling back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the null check above.
    this.target = null;

    target.head = null;
    target.name = null;
    target.uploadtime = null;
    target.delete = null;
    target.titletext = null;
    target.title = null;
    target.classname = null;
    target.update = null;
    target.rvPic = null;
    target.create = null;
    target.createlayout = null;

    // The listener is removed so the back view no longer refers to the activity.
    backLayout.setOnClickListener(null);
    backLayout = null;
  }
}
