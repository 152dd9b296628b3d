/*
 * Connects CreateSchoolActivity's view fields to the layout. The constructor looks up each
 * required view by id in source and casts it to the field's type, and unbind clears those fields.
 * unbind may run only once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.example.hjh.childhood.R;

public class CreateSchoolActivity_ViewBinding implements Unbinder {
  private CreateSchoolActivity target;

  public CreateSchoolActivity_ViewBinding(CreateSchoolActivity target, View source) {
    this.target = target;

    target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    target.scname = Utils.findRequiredViewAsType(source, R.id.scname, "field 'scname'", EditText.class);
    target.scadress = Utils.findRequiredViewAsType(source, R.id.scadress, "field 'scadress'", EditText.class);
    target.locate = Utils.findRequiredViewAsType(source, R.id.locate, "field 'locate'", ImageView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.tocreate = Utils.findRequiredViewAsType(source, R.id.tocreate, "field 'tocreate'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateSchoolActivity target = this.target;
    // target also serves as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletext = null;
    target.scname = null;
    target.scadress = null;
    target.locate = null;
    target.mMapView = null;
    target.tocreate = null;
  }
}
