/*
 * Links nine EditAlbumActivity view fields to their views by id, and sends clicks on backlayout to
 * target.back(). The click goes through DebouncingOnClickListener, which filters rapid repeated
 * clicks. unbind reverses both steps: it nulls the fields and removes the back listener.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class EditAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private EditAlbumActivity target;

  /**
   * Kept only so unbind can detach the click listener from the same view.
   */
  private View backlayoutView;

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public EditAlbumActivity_ViewBinding(final EditAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.bgimg = Utils.findRequiredViewAsType(source, R.id.bgimg, "field 'bgimg'", ImageView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.mainbg = Utils.findRequiredViewAsType(source, R.id.mainbg, "field 'mainbg'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.typelayour = Utils.findRequiredViewAsType(source, R.id.typelayour, "field 'typelayour'", RelativeLayout.class);
    // The description string is used only in the exception thrown when no view with this id
    // exists.
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    EditAlbumActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgimg = null;
    target.titletext = null;
    target.delete = null;
    target.mainbg = null;
    target.head = null;
    target.title = null;
    target.type = null;
    target.save = null;
    target.typelayour = null;

    // Removing the listener means the back view no longer holds a reference to the activity
    // through target.
    backlayoutView.setOnClickListener(null);
    backlayoutView = null;
  }
}
