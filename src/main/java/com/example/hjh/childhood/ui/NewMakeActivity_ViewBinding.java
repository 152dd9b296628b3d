/*
 * Binds NewMakeActivity's mViewPager to the required NoScrollViewPager with id viewpager, and
 * nulls it on unbind. Unbinding twice throws.
 */
package com.example.hjh.childhood.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.NoScrollViewPager;

public class NewMakeActivity_ViewBinding implements Unbinder {
  private NewMakeActivity target;

  public NewMakeActivity_ViewBinding(NewMakeActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    NewMakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
