/*
 * Binds SearchActivity's view fields. The constructor looks up each id in the given root view and
 * casts it to the field's type, and unbind later sets the same fields to null.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup puts the quoted field name in its error when the id is missing or the view has
    // the wrong type.
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", EditText.class);
    target.disbg = Utils.findRequiredViewAsType(source, R.id.disbg, "field 'disbg'", RelativeLayout.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", RelativeLayout.class);
    target.resultlayout = Utils.findRequiredViewAsType(source, R.id.resultlayout, "field 'resultlayout'", LinearLayout.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textSearch = null;
    target.disbg = null;
    target.result = null;
    target.resultlayout = null;
    target.count = null;
    target.description = null;
  }
}
