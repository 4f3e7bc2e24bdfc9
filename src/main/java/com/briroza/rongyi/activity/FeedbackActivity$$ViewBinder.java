/*
 * Binds the counter label and the feedback input into the activity's fields, requiring both ids to
 * exist and casting them to the field types; unbind nulls both.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id raises an error naming the quoted field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'countTv'");
    target.countTv = finder.castView(view, R.id.tv_count, "field 'countTv'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'feedbackEt'");
    target.feedbackEt = finder.castView(view, R.id.et_feedback, "field 'feedbackEt'");
  }

  @Override public void unbind(T target) {
    target.countTv = null;
    target.feedbackEt = null;
  }
}
