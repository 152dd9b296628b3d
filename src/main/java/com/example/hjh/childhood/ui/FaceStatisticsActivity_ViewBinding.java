/*
 * Binds FaceStatisticsActivity's title and count views by id, failing if either is missing, and
 * nulls them on unbind.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class FaceStatisticsActivity_ViewBinding implements Unbinder {
  private FaceStatisticsActivity target;

  public FaceStatisticsActivity_ViewBinding(FaceStatisticsActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rvCount = Utils.findRequiredViewAsType(source, R.id.rv_count, "field 'rvCount'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FaceStatisticsActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.rvCount = null;
  }
}
