/*
 * Binds the views of CompleteInfoActivtiy's layout to its fields and clears them again. The
 * constructor resolves each id under source and stores the view in the matching field of target.
 * unbind drops the target and nulls each of those same fields, so it must follow the constructor
 * and can run only once.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RoundImageView;

public class CompleteInfoActivtiy_ViewBinding implements Unbinder {
  private CompleteInfoActivtiy target;

  /**
   * Each lookup throws if the id is absent from source or the view has another type, and the
   * message names the field so a layout mismatch is easy to trace.
   */
  public CompleteInfoActivtiy_ViewBinding(CompleteInfoActivtiy target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", RoundImageView.class);
    // The bg field is filled from the mainbg id, so field names and ids need not match here.
    target.bg = Utils.findRequiredViewAsType(source, R.id.mainbg, "field 'bg'", ImageView.class);
    target.setbg = Utils.findRequiredViewAsType(source, R.id.setbg, "field 'setbg'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", EditText.class);
    target.textBirth = Utils.findRequiredViewAsType(source, R.id.text_birth, "field 'textBirth'", TextView.class);
    target.birthlayout = Utils.findRequiredViewAsType(source, R.id.birthlayout, "field 'birthlayout'", RelativeLayout.class);
    target.textAdress = Utils.findRequiredViewAsType(source, R.id.text_adress, "field 'textAdress'", TextView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.adresslayout = Utils.findRequiredViewAsType(source, R.id.adresslayout, "field 'adresslayout'", RelativeLayout.class);
    target.detailAdress = Utils.findRequiredViewAsType(source, R.id.detail_adress, "field 'detailAdress'", EditText.class);
    target.textSex = Utils.findRequiredViewAsType(source, R.id.text_sex, "field 'textSex'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteInfoActivtiy target = this.target;
    // Calling unbind a second time fails here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.face = null;
    target.bg = null;
    target.setbg = null;
    target.save = null;
    target.textName = null;
    target.textBirth = null;
    target.birthlayout = null;
    target.textAdress = null;
    target.titletext = null;
    target.adresslayout = null;
    target.detailAdress = null;
    target.textSex = null;
  }
}
