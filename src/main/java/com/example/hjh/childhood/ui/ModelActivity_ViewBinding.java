/*
 * Fills ModelActivity's five view fields from a source view by id, with type checks that throw
 * when an id is absent or has the wrong class. unbind nulls them again and throws if it is called
 * twice. webViewlayout is the parent that ModelActivity's onDestroy detaches the web view from.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class ModelActivity_ViewBinding implements Unbinder {
  private ModelActivity target;

  public ModelActivity_ViewBinding(ModelActivity target, View source) {
    this.target = target;

    target.webViewlayout = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webViewlayout'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.mywebview, "field 'webView'", WebView.class);
    target.domake = Utils.findRequiredViewAsType(source, R.id.domake, "field 'domake'", TextView.class);
    target.useNum = Utils.findRequiredViewAsType(source, R.id.usenum, "field 'useNum'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
  }

  @Override
  public void unbind() {
    ModelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields are cleared here, because no listeners were attached.
    target.webViewlayout = null;
    target.webView = null;
    target.domake = null;
    target.useNum = null;
    target.more = null;
  }
}
