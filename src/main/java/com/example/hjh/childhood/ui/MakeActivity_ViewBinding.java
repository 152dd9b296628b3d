/*
 * Assigns MakeActivity's eighteen view fields from views looked up by id in a source view, and
 * clears them again in unbind. Each lookup goes through findRequiredViewAsType, which throws when
 * the id is missing or the view is not of the given class. The layout passed in must therefore
 * contain every id listed here. No listeners are attached, so unbinding only nulls fields.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.NoScrollViewPager;
import com.example.hjh.childhood.ui.view.RecordButton;

public class MakeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private MakeActivity target;

  public MakeActivity_ViewBinding(MakeActivity target, View source) {
    this.target = target;

    // The class check accepts only a NoScrollViewPager or a subclass here, so a plain ViewPager in
    // the layout makes construction throw.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.change, "field 'change'", RelativeLayout.class);
    target.doaudiolayout = Utils.findRequiredViewAsType(source, R.id.doaudiolayout, "field 'doaudiolayout'", RelativeLayout.class);
    target.imagetool = Utils.findRequiredViewAsType(source, R.id.imagetool, "field 'imagetool'", RelativeLayout.class);
    target.texttool = Utils.findRequiredViewAsType(source, R.id.texttool, "field 'texttool'", RelativeLayout.class);
    target.textdetailtool = Utils.findRequiredViewAsType(source, R.id.textdetailtool, "field 'textdetailtool'", RelativeLayout.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", ImageView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.make = Utils.findRequiredViewAsType(source, R.id.make, "field 'make'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.imgTextcolor = Utils.findRequiredViewAsType(source, R.id.img_textcolor, "field 'imgTextcolor'", ImageView.class);
    target.imgTextfont = Utils.findRequiredViewAsType(source, R.id.img_textfont, "field 'imgTextfont'", ImageView.class);
    target.imgTextstyle = Utils.findRequiredViewAsType(source, R.id.img_textstyle, "field 'imgTextstyle'", ImageView.class);
    target.stickertool = Utils.findRequiredViewAsType(source, R.id.stickertool, "field 'stickertool'", LinearLayout.class);
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
    target.rvSortdetail = Utils.findRequiredViewAsType(source, R.id.rv_sortdetail, "field 'rvSortdetail'", RecyclerView.class);
    // The view with this id must be a RecordButton; a plain Button fails the type check.
    target.doaudio = Utils.findRequiredViewAsType(source, R.id.doaudio, "field 'doaudio'", RecordButton.class);
    target.dochooseaudio = Utils.findRequiredViewAsType(source, R.id.dochooseaudio, "field 'dochooseaudio'", Button.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local lets the method detect a repeated call and clear the field
    // before nulling the views through the local.
    MakeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be collected even while the activity object itself stays
    // alive.
    target.viewpager = null;
    target.change = null;
    target.doaudiolayout = null;
    target.imagetool = null;
    target.texttool = null;
    target.textdetailtool = null;
    target.model = null;
    target.more = null;
    target.make = null;
    target.add = null;
    target.imgTextcolor = null;
    target.imgTextfont = null;
    target.imgTextstyle = null;
    target.stickertool = null;
    target.rvSort = null;
    target.rvSortdetail = null;
    target.doaudio = null;
    target.dochooseaudio = null;
  }
}
