/*
 * Binds the title, name input and save views of CreateCircleActivity, failing at bind time if any
 * is missing or of another type. unbind nulls all three and throws on a second call.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CreateCircleActivity_ViewBinding implements Unbinder {
    private CreateCircleActivity target;

    public CreateCircleActivity_ViewBinding(CreateCircleActivity target, View source) {
        this.target = target;

        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateCircleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind hit the check above and throw.
        this.target = null;

        target.titletext = null;
        target.text = null;
        target.save = null;
    }
}
