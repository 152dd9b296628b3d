/*
 * Connects FabActivity's view fields to the views of its layout by id and routes clicks on the
 * back layout to back(). The constructor fills every field, and each lookup fails if its view is
 * missing or of another type. unbind nulls them all and detaches the click listener, and a second
 * unbind throws IllegalStateException.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.view.MyGridView;

public class FabActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings were already released.
     */
    private FabActivity target;

    /**
     * Kept only so unbind can remove the listener set on it.
     */
    private View backView;

    public FabActivity_ViewBinding (final FabActivity target, View source) {
        this.target = target;

        View view;
        target.gridContent = Utils.findRequiredViewAsType (source, R.id.grid_content, "field 'gridContent'", MyGridView.class);
        target.albumname = Utils.findRequiredViewAsType (source, R.id.albumname, "field 'albumname'", EditText.class);
        target.content = Utils.findRequiredViewAsType (source, R.id.content, "field 'content'", EditText.class);
        target.title = Utils.findRequiredViewAsType (source, R.id.titletext, "field 'title'", TextView.class);
        target.create = Utils.findRequiredViewAsType (source, R.id.create, "field 'create'", TextView.class);
        target.add = Utils.findRequiredViewAsType (source, R.id.add, "field 'add'", RelativeLayout.class);
        target.isName = Utils.findRequiredViewAsType (source, R.id.switch3, "field 'isName'", Switch.class);
        target.isPrivate = Utils.findRequiredViewAsType (source, R.id.isprivate, "field 'isPrivate'", CheckBox.class);
        target.createlayout = Utils.findRequiredViewAsType (source, R.id.createlayout, "field 'createlayout'", RelativeLayout.class);
        target.objectlayout = Utils.findRequiredViewAsType (source, R.id.objectlayout, "field 'objectlayout'", RelativeLayout.class);
        target.toobject = Utils.findRequiredViewAsType (source, R.id.toobject, "field 'toobject'", TextView.class);
        view = Utils.findRequiredView (source, R.id.backlayout, "method 'back'");
        backView = view;
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // does not call back() twice.
        view.setOnClickListener (new DebouncingOnClickListener () {
            @Override
            public void doClick (View v) {
                target.back ();
            }
        });
    }

    @Override
    public void unbind () {
        FabActivity target = this.target;
        if (target == null) throw new IllegalStateException ("Bindings already cleared.");
        // target is nulled before the fields are, so the check above catches every later call.
        this.target = null;

        target.gridContent = null;
        target.albumname = null;
        target.content = null;
        target.title = null;
        target.create = null;
        target.add = null;
        target.isName = null;
        target.isPrivate = null;
        target.createlayout = null;
        target.objectlayout = null;
        target.toobject = null;

        backView.setOnClickListener (null);
        backView = null;
    }
}
