/*
 * Connects each view field of a ChildActivity to the view with the matching id inside a given root
 * view, and clears those fields again on unbind.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RoundImageView;

public class ChildActivity_ViewBinding implements Unbinder {
  private ChildActivity target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the expected type,
   * and the error message names the field. The fields can therefore be used as non-null once the
   * constructor returns.
   */
  public ChildActivity_ViewBinding(ChildActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.rv_childschool = Utils.findRequiredViewAsType(source, R.id.rv_childschool, "field 'rv_childschool'", RecyclerView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", EditText.class);
    target.textBirth = Utils.findRequiredViewAsType(source, R.id.text_birth, "field 'textBirth'", TextView.class);
    target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
    target.textSchool = Utils.findRequiredViewAsType(source, R.id.text_school, "field 'textSchool'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.layout_invite, "field 'invite'", RelativeLayout.class);
    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", RoundImageView.class);
    target.face1 = Utils.findRequiredViewAsType(source, R.id.face1, "field 'face1'", RoundImageView.class);
    target.face2 = Utils.findRequiredViewAsType(source, R.id.face2, "field 'face2'", RoundImageView.class);
    target.face3 = Utils.findRequiredViewAsType(source, R.id.face3, "field 'face3'", RoundImageView.class);
    target.dad = Utils.findRequiredViewAsType(source, R.id.dad, "field 'dad'", TextView.class);
    target.mum = Utils.findRequiredViewAsType(source, R.id.mum, "field 'mum'", TextView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
  }

  /**
   * Clears the stored target first, so a second call throws IllegalStateException instead of
   * running again.
   */
  @Override
  public void unbind() {
    ChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity keeps no references to the views
    // after unbinding.
    target.titletext = null;
    target.rv_childschool = null;
    target.textName = null;
    target.textBirth = null;
    target.textSex = null;
    target.textSchool = null;
    target.save = null;
    target.invite = null;
    target.face = null;
    target.face1 = null;
    target.face2 = null;
    target.face3 = null;
    target.dad = null;
    target.mum = null;
    target.other = null;
    target.create = null;
  }
}
