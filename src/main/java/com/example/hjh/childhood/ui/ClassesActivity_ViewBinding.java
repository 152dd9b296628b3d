/*
 * Connects ClassesActivity's annotated view fields and its backlayout click to the views of a
 * layout, and releases them on unbind. The constructor looks up each view by id and fails with the
 * quoted field or method name when one is missing or of the wrong type. unbind clears every
 * reference and may run only once.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ClassesActivity_ViewBinding implements Unbinder {
  private ClassesActivity target;

  private View backView;

  public ClassesActivity_ViewBinding(ClassesActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.myclasses = Utils.findRequiredViewAsType(source, R.id.myclasses, "field 'myclasses'", RecyclerView.class);
    target.mycircle = Utils.findRequiredViewAsType(source, R.id.mycircle, "field 'mycircle'", RecyclerView.class);
    target.createclass = Utils.findRequiredViewAsType(source, R.id.createclass, "field 'createclass'", RelativeLayout.class);
    // The back layout is kept in a field so unbind can remove its listener. Its clicks pass
    // through a debouncing listener to the no-arg back(), not to back(View).
    backView = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ClassesActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.myclasses = null;
    target.mycircle = null;
    target.createclass = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
