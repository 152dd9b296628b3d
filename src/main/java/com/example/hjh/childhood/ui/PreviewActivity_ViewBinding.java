/*
 * Connects PreviewActivity's three bound fields to their views by id and clears them again on
 * unbind.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type; the quoted text names the field in the
    // error raised when it is absent.
    target.webViewlayout = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webViewlayout'", LinearLayout.class);
    target.domake = Utils.findRequiredViewAsType(source, R.id.domake, "field 'domake'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A binding can be unbound only once: target is nulled first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewlayout = null;
    target.domake = null;
    target.save = null;
  }
}
