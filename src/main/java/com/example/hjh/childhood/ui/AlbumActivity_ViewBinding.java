/*
 * Binds AlbumActivity's refresh layout, create button, placeholder, title and album list by id
 * from the source view, and nulls them on unbind.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlbumActivity_ViewBinding implements Unbinder {
    private AlbumActivity target;

    public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a mismatched view class throws
        // during binding.
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
        target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", TextView.class);
        target.displaybg = Utils.findRequiredViewAsType(source, R.id.displaybg, "field 'displaybg'", RelativeLayout.class);
        target.titletext = Utils.findRequiredViewAsType(source, R.id.titletext, "field 'titletext'", TextView.class);
        target.rv_classpic = Utils.findRequiredViewAsType(source, R.id.rv_classpic, "field 'rv_classpic'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AlbumActivity target = this.target;
        // Unbind may run only once; the check fails after target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refresh = null;
        target.create = null;
        target.displaybg = null;
        target.titletext = null;
        target.rv_classpic = null;
    }
}
