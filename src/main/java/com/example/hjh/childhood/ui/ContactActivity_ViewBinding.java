/*
 * Binds ContactActivity's title view and routes taps on R.id.backlayout to back() through a
 * debouncing listener. The back view is kept so that unbind can detach its listener, and unbind
 * throws if the bindings were already cleared.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  /**
   * Kept only so unbind can remove the click listener, which otherwise would keep a reference to
   * the activity.
   */
  private View viewBacklayout;

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    viewBacklayout = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap does
    // not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;

    // Detaching the listener before dropping the view stops a later tap from calling back() on a
    // cleared activity.
    viewBacklayout.setOnClickListener(null);
    viewBacklayout = null;
  }
}
