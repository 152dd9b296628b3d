/*
 * Binds NoticeSettingActivity's title, three switches and close row, and wires the back layout's
 * click to target.back(). Unbind nulls those fields and removes the click listener. Every view is
 * looked up as required, so a missing id fails when binding.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class NoticeSettingActivity_ViewBinding implements Unbinder {
  private NoticeSettingActivity target;

  /**
   * Kept so unbind can remove the click listener that the constructor set.
   */
  private View backView;

  public NoticeSettingActivity_ViewBinding(final NoticeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", Switch.class);
    target.sound = Utils.findRequiredViewAsType(source, R.id.sound, "field 'sound'", Switch.class);
    target.move = Utils.findRequiredViewAsType(source, R.id.move, "field 'move'", Switch.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", LinearLayout.class);
    // The back layout is looked up only to attach a listener. The quoted text names the bound
    // method in any failure message.
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one is
    // handled, so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NoticeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.main = null;
    target.sound = null;
    target.move = null;
    target.close = null;

    // Removing the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
