/*
 * Attaches the views of RemakeActivity's layout to its fields, among them a NoScrollViewPager,
 * several tool panels, three RecyclerViews and a RecordButton; unbind reverses this by nulling
 * every field it set. Construction and unbind pair one to one, and unbind can succeed only once.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.NoScrollViewPager;
import com.example.hjh.childhood.ui.view.RecordButton;

public class RemakeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which is how a repeated unbind is detected.
   */
  private RemakeActivity target;

  /**
   * Every lookup is required and typed: an id missing from the layout, or a view not assignable to
   * the named class, throws with the quoted field description, so the layout's custom views have
   * to be the NoScrollViewPager and RecordButton classes named here.
   */
  public RemakeActivity_ViewBinding(RemakeActivity target, View source) {
    this.target = target;

    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.change, "field 'change'", RelativeLayout.class);
    target.imagetool = Utils.findRequiredViewAsType(source, R.id.imagetool, "field 'imagetool'", RelativeLayout.class);
    target.texttool = Utils.findRequiredViewAsType(source, R.id.texttool, "field 'texttool'", RelativeLayout.class);
    target.textdetailtool = Utils.findRequiredViewAsType(source, R.id.textdetailtool, "field 'textdetailtool'", RelativeLayout.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.make = Utils.findRequiredViewAsType(source, R.id.make, "field 'make'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    // Field and id names differ here: positiontext is read from the position id.
    target.positiontext = Utils.findRequiredViewAsType(source, R.id.position, "field 'positiontext'", TextView.class);
    target.imgTextcolor = Utils.findRequiredViewAsType(source, R.id.img_textcolor, "field 'imgTextcolor'", ImageView.class);
    target.imgTextfont = Utils.findRequiredViewAsType(source, R.id.img_textfont, "field 'imgTextfont'", ImageView.class);
    target.imgTextstyle = Utils.findRequiredViewAsType(source, R.id.img_textstyle, "field 'imgTextstyle'", ImageView.class);
    target.stickertool = Utils.findRequiredViewAsType(source, R.id.stickertool, "field 'stickertool'", LinearLayout.class);
    target.rvSort = Utils.findRequiredViewAsType(source, R.id.rv_sort, "field 'rvSort'", RecyclerView.class);
    target.rvSortdetail = Utils.findRequiredViewAsType(source, R.id.rv_sortdetail, "field 'rvSortdetail'", RecyclerView.class);
    // Likewise choose comes from the dochooseaudio id and is cast to Button.
    target.choose = Utils.findRequiredViewAsType(source, R.id.dochooseaudio, "field 'choose'", Button.class);
    // doaudio has to be the RecordButton view, not a plain Button, or the class check throws.
    target.doaudio = Utils.findRequiredViewAsType(source, R.id.doaudio, "field 'doaudio'", RecordButton.class);
    target.doaudiolayout = Utils.findRequiredViewAsType(source, R.id.doaudiolayout, "field 'doaudiolayout'", RelativeLayout.class);
    target.rvBottommenu = Utils.findRequiredViewAsType(source, R.id.rv_bottommenu, "field 'rvBottommenu'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RemakeActivity target = this.target;
    // Clearing target before the fields makes any second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same fields the constructor assigned are nulled here, so the activity keeps no view
    // references after unbind.
    target.viewpager = null;
    target.change = null;
    target.imagetool = null;
    target.texttool = null;
    target.textdetailtool = null;
    target.model = null;
    target.next = null;
    target.more = null;
    target.make = null;
    target.add = null;
    target.positiontext = null;
    target.imgTextcolor = null;
    target.imgTextfont = null;
    target.imgTextstyle = null;
    target.stickertool = null;
    target.rvSort = null;
    target.rvSortdetail = null;
    target.choose = null;
    target.doaudio = null;
    target.doaudiolayout = null;
    target.rvBottommenu = null;
  }
}
