/*
 * Binds AllClassMakeActivity's grid and title views by resource id and sets them to null in
 * unbind. A missing view makes construction fail, and calling unbind a second time throws
 * IllegalStateException.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class AllClassMakeActivity_ViewBinding implements Unbinder {
  private AllClassMakeActivity target;

  public AllClassMakeActivity_ViewBinding(AllClassMakeActivity target, View source) {
    this.target = target;

    target.gridBook = Utils.findRequiredViewAsType(source, R.id.grid_book, "field 'gridBook'", GridView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
  }

  @Override
  public void unbind() {
    AllClassMakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.gridBook = null;
    target.titletext = null;
  }
}
