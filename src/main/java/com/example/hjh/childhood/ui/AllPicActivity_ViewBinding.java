/*
 * Binds AllPicActivity's title and grid views by resource id and sets them to null in unbind. A
 * missing view makes construction fail, and a second unbind throws IllegalStateException.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class AllPicActivity_ViewBinding implements Unbinder {
  private AllPicActivity target;

  public AllPicActivity_ViewBinding(AllPicActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.gridAllpic = Utils.findRequiredViewAsType(source, R.id.grid_allpic, "field 'gridAllpic'", GridView.class);
  }

  @Override
  public void unbind() {
    AllPicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected.
    this.target = null;

    target.titletext = null;
    target.gridAllpic = null;
  }
}
