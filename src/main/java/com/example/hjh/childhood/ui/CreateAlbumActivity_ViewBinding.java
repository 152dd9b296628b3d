/*
 * Binds the eight view fields of CreateAlbumActivity and wires R.id.backlayout to back() through a
 * debouncing click listener. Each required lookup throws if its view is absent or has another
 * type, so a layout mismatch fails when the activity binds. unbind nulls every field, detaches the
 * back listener and refuses a second call.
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

public class CreateAlbumActivity_ViewBinding implements Unbinder {
  private CreateAlbumActivity target;

  /**
   * Held only so unbind can detach the listener set below.
   */
  private View viewBacklayout;

  public CreateAlbumActivity_ViewBinding(final CreateAlbumActivity target, View source) {
    this.target = target;

    View view;
    target.bgimg = Utils.findRequiredViewAsType(source, R.id.bgimg, "field 'bgimg'", ImageView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.mainbg = Utils.findRequiredViewAsType(source, R.id.mainbg, "field 'mainbg'", ImageView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.typelayour = Utils.findRequiredViewAsType(source, R.id.typelayour, "field 'typelayour'", RelativeLayout.class);
    // This call ties back() to R.id.backlayout and throws if that view is absent.
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    viewBacklayout = view;
    // Debounced, so rapid repeated taps on the back layout call back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAlbumActivity target = this.target;
    // A second unbind throws instead of failing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgimg = null;
    target.titletext = null;
    target.mainbg = null;
    target.head = null;
    target.title = null;
    target.type = null;
    target.save = null;
    target.typelayour = null;

    // Removing the listener before dropping the reference keeps the view from calling back() on an
    // unbound activity.
    viewBacklayout.setOnClickListener(null);
    viewBacklayout = null;
  }
}
