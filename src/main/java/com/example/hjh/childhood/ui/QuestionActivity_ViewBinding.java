/*
 * Binds QuestionActivity's list field and routes taps on the back layout to its back method;
 * unbind clears the field and removes that click listener.
 */
package com.example.hjh.childhood.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.hjh.childhood.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  /**
   * Kept so unbind can detach the click listener installed on it.
   */
  private View backView;

  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rv_question, "field 'rvQuestion'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backlayout, "method 'back'");
    backView = view;
    // The debouncing listener ignores further taps until it re-enables itself on the view's next
    // posted frame, so a quick double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQuestion = null;

    // Removing the listener drops the view's reference to the activity, which the anonymous
    // listener captures.
    backView.setOnClickListener(null);
    backView = null;
  }
}
