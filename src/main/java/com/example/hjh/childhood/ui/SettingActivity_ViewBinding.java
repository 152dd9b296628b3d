/*
 * Connects SettingActivity's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, casting the six field targets. It gives the five
 * click targets debounced listeners that call the matching handler, and keeps those five views so
 * unbind can detach their listeners. unbind clears the fields and may run only once per instance.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which treats the null as its already-unbound
   * marker.
   */
  private SettingActivity target;

  private View tonoticeView;

  private View changePhoneView;

  private View shareView;

  private View toaboutView;

  private View backView;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type, so layout and field types must agree.
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.textcache = Utils.findRequiredViewAsType(source, R.id.textcache, "field 'textcache'", TextView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", RelativeLayout.class);
    target.versioncode = Utils.findRequiredViewAsType(source, R.id.versioncode, "field 'versioncode'", TextView.class);
    target.newest = Utils.findRequiredViewAsType(source, R.id.newest, "field 'newest'", TextView.class);
    // logout and clear are not wired here; SettingActivity attaches their listeners itself in
    // initData and refreshCacheSize.
    view = Utils.findRequiredView(source, R.id.tonotice, "method 'tonotice'");
    tonoticeView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tonotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.toabout, "method 'toabout'");
    toaboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toabout();
      }
    });
    view = Utils.findRequiredView(source, R.id.changephone, "method 'changePhone'");
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logout = null;
    target.titletext = null;
    target.textcache = null;
    target.clear = null;
    target.versioncode = null;
    target.newest = null;

    // Detaching the listeners releases the anonymous classes that hold target, so the views no
    // longer keep the activity reachable.
    tonoticeView.setOnClickListener(null);
    tonoticeView = null;
    toaboutView.setOnClickListener(null);
    toaboutView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
