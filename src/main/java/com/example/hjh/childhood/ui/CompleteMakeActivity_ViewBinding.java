/*
 * Fills the six view fields of CompleteMakeActivity from the inflated source view by id.
 * Utils.findRequiredViewAsType throws when a view is absent or has another type, so a layout that
 * lacks one of these ids fails at bind time instead of later. unbind clears every field, and the
 * binding cannot be reused after that.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class CompleteMakeActivity_ViewBinding implements Unbinder {
    private CompleteMakeActivity target;

    public CompleteMakeActivity_ViewBinding(CompleteMakeActivity target, View source) {
        this.target = target;

        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.switchwechat = Utils.findRequiredViewAsType(source, R.id.switchwechat, "field 'switchwechat'", Switch.class);
    }

    @Override
    public void unbind() {
        CompleteMakeActivity target = this.target;
        // Any second call to unbind fails fast here, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so the binding no longer
        // points at the activity even though the local copy is still used below.
        this.target = null;

        target.titletext = null;
        target.create = null;
        target.content = null;
        target.save = null;
        target.cover = null;
        target.switchwechat = null;
    }
}
