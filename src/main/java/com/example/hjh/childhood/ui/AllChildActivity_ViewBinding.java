/*
 * Binds AllChildActivity's grid and title views by resource id in the constructor and sets both to
 * null in unbind. A required view missing from the layout makes construction fail, and a second
 * unbind throws IllegalStateException.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class AllChildActivity_ViewBinding implements Unbinder {
  private AllChildActivity target;

  public AllChildActivity_ViewBinding(AllChildActivity target, View source) {
    this.target = target;

    target.gridChild = Utils.findRequiredViewAsType(source, R.id.grid_child, "field 'gridChild'", GridView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
  }

  @Override
  public void unbind() {
    AllChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind fail.
    this.target = null;

    target.gridChild = null;
    target.titletext = null;
  }
}
