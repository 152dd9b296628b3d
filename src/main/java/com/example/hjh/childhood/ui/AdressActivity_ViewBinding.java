/*
 * Binds AdressActivity's header, location row, city list and side bar by id from the source view,
 * and nulls them on unbind.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.gjiazhe.wavesidebar.WaveSideBar;

public class AdressActivity_ViewBinding implements Unbinder {
    private AdressActivity target;

    public AdressActivity_ViewBinding(AdressActivity target, View source) {
        this.target = target;

        // Bound as a plain View with no class check, unlike the typed lookups below.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        // Typed lookups throw if the id is missing or the view has another class.
        target.mylocation = Utils.findRequiredViewAsType(source, R.id.mylocation, "field 'mylocation'", RelativeLayout.class);
        target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
        target.sideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'sideBar'", WaveSideBar.class);
        target.backlayout = Utils.findRequiredViewAsType(source, R.id.backlayout, "field 'backlayout'", LinearLayout.class);
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
    }

    @Override
    public void unbind() {
        AdressActivity target = this.target;
        // A second unbind fails here because target is cleared right after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.mylocation = null;
        target.rvCity = null;
        target.sideBar = null;
        target.backlayout = null;
        target.titletext = null;
    }
}
