/*
 * Connects PersonalSettingActivity to its layout. The constructor finds each view by id in source,
 * checks it against the expected type and assigns it to the matching activity field, and unbind
 * clears those fields again. Both the constructor and unbind cover the same eighteen fields, so a
 * new bound field needs a line in each.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.RoundImageView;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  private PersonalSettingActivity target;

  /**
   * Each lookup fails at once, and the error names the field, if the layout lacks that id or holds
   * another view type there. The activity cannot start with an unbound view.
   */
  public PersonalSettingActivity_ViewBinding(PersonalSettingActivity target, View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundImageView.class);
    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", RoundImageView.class);
    target.face1 = Utils.findRequiredViewAsType(source, R.id.face1, "field 'face1'", RoundImageView.class);
    target.face2 = Utils.findRequiredViewAsType(source, R.id.face2, "field 'face2'", RoundImageView.class);
    target.face3 = Utils.findRequiredViewAsType(source, R.id.face3, "field 'face3'", RoundImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.mainbg, "field 'bg'", ImageView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
    target.backlayout = Utils.findRequiredViewAsType(source, R.id.backlayout, "field 'backlayout'", LinearLayout.class);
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
    PersonalSettingActivity target = this.target;
    // A second call finds target already cleared and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the activity's views be released after unbinding; none of
    // these fields may be used after this point.
    target.head = null;
    target.face = null;
    target.face1 = null;
    target.face2 = null;
    target.face3 = null;
    target.bg = null;
    target.create = null;
    target.backlayout = null;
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
