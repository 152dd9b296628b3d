/*
 * Binds the views of the CircleDetailActivity layout into that activity's fields and clears them
 * again on unbind. The constructor looks up each view by resource id under the given root and
 * stores it directly in the target's fields. unbind nulls the same fields and works only once per
 * binding.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class CircleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind. The null check in unbind relies on this.
     */
    private CircleDetailActivity target;

    /**
     * Each lookup throws if its id is missing under source or the view has another type, so
     * construction either fills every field or aborts part way.
     */
    public CircleDetailActivity_ViewBinding(CircleDetailActivity target, View source) {
        this.target = target;
        target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", SwipeMenuRecyclerView.class);
        target.rv_check = Utils.findRequiredViewAsType(source, R.id.rv_check, "field 'rv_check'", RecyclerView.class);
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", TextView.class);
        target.text_exit = Utils.findRequiredViewAsType(source, R.id.text_exit, "field 'text_exit'", TextView.class);
        // The list keeps the order edit, exit, attorn, qrcode, so any code that reads menulist by
        // index depends on this order.
        target.menulist = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.edit, "field 'menulist'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.exit, "field 'menulist'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.attorn, "field 'menulist'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'menulist'", RelativeLayout.class));
    }

    @Override
    public void unbind() {
        CircleDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target before clearing the fields makes a second unbind fail the null check
        // above instead of passing silently.
        this.target = null;
        target.rvMember = null;
        target.rv_check = null;
        target.titletext = null;
        target.show = null;
        target.text_exit = null;
        target.menulist = null;
    }
}
