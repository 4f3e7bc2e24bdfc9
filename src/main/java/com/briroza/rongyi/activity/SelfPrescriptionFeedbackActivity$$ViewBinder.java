/*
 * Looks up the two tip TextViews in the source by id and stores them in the activity's fields,
 * failing with a message that names the field if either view is absent.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class SelfPrescriptionFeedbackActivity$$ViewBinder<T extends SelfPrescriptionFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tip_2, "field 'tipTv2'");
    target.tipTv2 = finder.castView(view, R.id.tv_tip_2, "field 'tipTv2'");
    view = finder.findRequiredView(source, R.id.tv_tip_4, "field 'tipTv4'");
    target.tipTv4 = finder.castView(view, R.id.tv_tip_4, "field 'tipTv4'");
  }

  /**
   * Clearing both fields releases the view references the target holds, so they must be bound
   * again before use.
   */
  @Override public void unbind(T target) {
    target.tipTv2 = null;
    target.tipTv4 = null;
  }
}
