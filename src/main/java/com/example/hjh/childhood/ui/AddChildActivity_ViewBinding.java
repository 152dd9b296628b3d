/*
 * Looks up each of the activity's fifteen annotated views by id in the source view, checks its
 * type and assigns it to the matching field. unbind sets every one of those fields back to null
 * and drops the stored target, so calling it a second time throws.
 */
package com.example.hjh.childhood.ui;

import static butterknife.internal.Utils.findRequiredViewAsType;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RoundImageView;

public class AddChildActivity_ViewBinding implements Unbinder {
  private AddChildActivity target;

  /**
   * findRequiredViewAsType fails when a view is missing or of another type, and the quoted field
   * text names the field in that error.
   */
  public AddChildActivity_ViewBinding(AddChildActivity target, View source) {
    this.target = target;

    target.titletext = findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.dad = findRequiredViewAsType(source, R.id.dad, "field 'dad'", TextView.class);
    target.mum = findRequiredViewAsType(source, R.id.mum, "field 'mum'", TextView.class);
    target.other = findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);
    target.face = findRequiredViewAsType(source, R.id.face, "field 'face'", RoundImageView.class);
    target.face1 = findRequiredViewAsType(source, R.id.face1, "field 'face1'", RoundImageView.class);
    target.face2 = findRequiredViewAsType(source, R.id.face2, "field 'face2'", RoundImageView.class);
    target.face3 = findRequiredViewAsType(source, R.id.face3, "field 'face3'", RoundImageView.class);
    target.createlayout = findRequiredViewAsType(source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
    target.create = findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.textName = findRequiredViewAsType(source, R.id.text_name, "field 'textName'", EditText.class);
    target.textBirth = findRequiredViewAsType(source, R.id.text_birth, "field 'textBirth'", TextView.class);
    target.textSex = findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
    target.save = findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.backlayout = findRequiredViewAsType(source, R.id.backlayout, "field 'backlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddChildActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above fires on any later call.
    this.target = null;

    target.titletext = null;
    target.dad = null;
    target.mum = null;
    target.other = null;
    target.face = null;
    target.face1 = null;
    target.face2 = null;
    target.face3 = null;
    target.createlayout = null;
    target.create = null;
    target.textName = null;
    target.textBirth = null;
    target.textSex = null;
    target.save = null;
    target.backlayout = null;
  }
}
