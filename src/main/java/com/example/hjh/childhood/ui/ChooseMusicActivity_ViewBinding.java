/*
 * Connects ChooseMusicActivity's nine view fields to its layout on construction and nulls all of
 * them on unbind, after which they read as null.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseMusicActivity_ViewBinding implements Unbinder {
  private ChooseMusicActivity target;

  public ChooseMusicActivity_ViewBinding(ChooseMusicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type, naming
    // the field in the message.
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.textchoose = Utils.findRequiredViewAsType(source, R.id.textchoose, "field 'textchoose'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", RelativeLayout.class);
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
    target.song = Utils.findRequiredViewAsType(source, R.id.song, "field 'song'", TextView.class);
    // close is declared as a plain View, so it is looked up without a type check.
    target.close = Utils.findRequiredView(source, R.id.closeview, "field 'close'");
    target.animate = Utils.findRequiredViewAsType(source, R.id.animate, "field 'animate'", ImageView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChooseMusicActivity target = this.target;
    // A repeat unbind throws; target is nulled on the first call before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.textchoose = null;
    target.submit = null;
    target.bottom = null;
    target.rvMusic = null;
    target.song = null;
    target.close = null;
    target.animate = null;
    target.top = null;
  }
}
