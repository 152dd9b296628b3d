/*
 * Connects ChooseModelActivity's WebView and layout fields to its views on construction and nulls
 * them on unbind.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ChooseModelActivity_ViewBinding implements Unbinder {
  private ChooseModelActivity target;

  public ChooseModelActivity_ViewBinding(ChooseModelActivity target, View source) {
    this.target = target;

    // The WebView field is looked up under the viewpager id; a missing id or a view that is not a
    // WebView throws here.
    target.webView = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'webView'", WebView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.addtext = Utils.findRequiredViewAsType(source, R.id.addtext, "field 'addtext'", RelativeLayout.class);
    target.addimg = Utils.findRequiredViewAsType(source, R.id.addimg, "field 'addimg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChooseModelActivity target = this.target;
    // Calling unbind twice throws, as the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.container = null;
    target.addtext = null;
    target.addimg = null;
  }
}
