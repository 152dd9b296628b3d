/*
 * Binds the form's view fields on AdmitSchoolActivity by looking up each id in the given source
 * view, and clears them again on unbind.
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

public class AdmitSchoolActivity_ViewBinding implements Unbinder {
    private AdmitSchoolActivity target;

    /**
     * Each lookup is required and typed, so a missing id or a view of the wrong class throws
     * instead of leaving a field null.
     */
    public AdmitSchoolActivity_ViewBinding(AdmitSchoolActivity target, View source) {
        this.target = target;

        target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", RelativeLayout.class);
        target.scname = Utils.findRequiredViewAsType(source, R.id.scname, "field 'scname'", TextView.class);
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
        target.gridAdmit = Utils.findRequiredViewAsType(source, R.id.grid_admit, "field 'gridAdmit'", ImageView.class);
        target.uploadimg = Utils.findRequiredViewAsType(source, R.id.uploadimg, "field 'uploadimg'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.leader = Utils.findRequiredViewAsType(source, R.id.leader, "field 'leader'", EditText.class);
        target.task = Utils.findRequiredViewAsType(source, R.id.task, "field 'task'", EditText.class);
    }

    @Override
    public void unbind() {
        AdmitSchoolActivity target = this.target;
        // Unbinding works only once: target is cleared below, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to the views.
        target.upload = null;
        target.scname = null;
        target.titletext = null;
        target.submit = null;
        target.gridAdmit = null;
        target.uploadimg = null;
        target.text = null;
        target.phone = null;
        target.leader = null;
        target.task = null;
    }
}
