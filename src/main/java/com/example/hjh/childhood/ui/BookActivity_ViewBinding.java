/*
 * Connects BookActivity's view fields to its layout. The constructor finds six views in source by
 * id, checks each one's type and stores it in the matching field; unbind sets those same fields
 * back to null.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class BookActivity_ViewBinding implements Unbinder {
  private BookActivity target;

  public BookActivity_ViewBinding(BookActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is absent or the view has a
    // different type.
    target.webViewlayout = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webViewlayout'", LinearLayout.class);
    target.domake = Utils.findRequiredViewAsType(source, R.id.domake, "field 'domake'", Button.class);
    target.doedit = Utils.findRequiredViewAsType(source, R.id.doedit, "field 'doedit'", Button.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.mywebview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BookActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webViewlayout = null;
    target.domake = null;
    target.doedit = null;
    target.description = null;
    target.more = null;
    target.webView = null;
  }
}
