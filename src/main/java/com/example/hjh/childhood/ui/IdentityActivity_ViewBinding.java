/*
 * Binds the identity screen's views to the IdentityActivity fields that hold them, and routes
 * clicks on the back layout to its back method through a debouncing listener. The constructor runs
 * once against the inflated layout. unbind then clears those fields and detaches the listener, and
 * it may run only once.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class IdentityActivity_ViewBinding implements Unbinder {
  private IdentityActivity target;

  /**
   * Kept only so unbind can remove the click listener the constructor attached.
   */
  private View backlayoutView;

  public IdentityActivity_ViewBinding(final IdentityActivity target, View source) {
    this.target = target;

    View view;
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    IdentityActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save = null;
    target.titletext = null;
    target.text = null;

    backlayoutView.setOnClickListener(null);
    backlayoutView = null;
  }
}
