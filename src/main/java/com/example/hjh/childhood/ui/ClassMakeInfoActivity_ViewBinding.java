/*
 * Looks up the title, the two student lists and their two section frames under the given root and
 * assigns them to ClassMakeInfoActivity's fields. A missing or mistyped view makes the constructor
 * throw. unbind clears the same fields and throws on a second call, because the target reference
 * is dropped first.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ClassMakeInfoActivity_ViewBinding implements Unbinder {
    private ClassMakeInfoActivity target;

    public ClassMakeInfoActivity_ViewBinding(ClassMakeInfoActivity target, View source) {
        this.target = target;
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
        target.rv_no = Utils.findRequiredViewAsType(source, R.id.rv_no, "field 'rv_no'", RecyclerView.class);
        // view1 and view2 are the frames that loadStudentList hides when their lists are empty.
        target.view1 = Utils.findRequiredViewAsType(source, R.id.view1, "field 'view1'", RelativeLayout.class);
        target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ClassMakeInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titletext = null;
        target.rvMember = null;
        target.rv_no = null;
        target.view1 = null;
        target.view2 = null;
    }
}
