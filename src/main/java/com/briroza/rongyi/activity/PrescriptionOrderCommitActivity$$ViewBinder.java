/*
 * Wires PrescriptionOrderCommitActivity's views for ButterKnife. bind looks up the list, the
 * amount text and the confirm button by id, casts each into the target's field, and routes
 * debounced clicks on the button to confirm(). unbind clears the same three fields.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class PrescriptionOrderCommitActivity$$ViewBinder<T extends PrescriptionOrderCommitActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.tv_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'confirmBtn' and method 'confirm'");
    target.confirmBtn = finder.castView(view, R.id.btn_confirm, "field 'confirmBtn'");
    // The listener goes on the button view found just above. DebouncingOnClickListener drops rapid
    // repeat taps, so one double tap does not run confirm() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.confirm();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.amountTv = null;
    target.confirmBtn = null;
  }
}
