/*
 * Looks up each view that ClassDetailActivity declares with @BindView or @BindViews under the
 * given root and stores it in the activity's fields, and unbind sets those fields back to null.
 * The constructor either fills every field or throws if a required id is missing or has the wrong
 * type. unbind may run only once.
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

public class ClassDetailActivity_ViewBinding implements Unbinder {
    private ClassDetailActivity target;

    public ClassDetailActivity_ViewBinding(ClassDetailActivity target, View source) {
        this.target = target;
        target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", SwipeMenuRecyclerView.class);
        target.rv_check = Utils.findRequiredViewAsType(source, R.id.rv_check, "field 'rv_check'", RecyclerView.class);
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.show = Utils.findRequiredViewAsType(source, R.id.show, "field 'show'", TextView.class);
        target.text_exit = Utils.findRequiredViewAsType(source, R.id.text_exit, "field 'text_exit'", TextView.class);
        // create and createlayout form the row that updateRoleView relabels in admin mode.
        target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
        target.createlayout = Utils.findRequiredViewAsType(source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
        // The order edit, exit, attorn, qrcode fixes the indexes, and updateRoleView toggles index
        // 0 (edit) and index 2 (attorn).
        target.menulist = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.edit, "field 'menulist'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.exit, "field 'menulist'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.attorn, "field 'menulist'", RelativeLayout.class), Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'menulist'", RelativeLayout.class));
    }

    @Override
    public void unbind() {
        ClassDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target before the fields means a repeated unbind fails the null check
        // above.
        this.target = null;
        target.rvMember = null;
        target.rv_check = null;
        target.titletext = null;
        target.show = null;
        target.text_exit = null;
        target.create = null;
        target.createlayout = null;
        target.menulist = null;
    }
}
