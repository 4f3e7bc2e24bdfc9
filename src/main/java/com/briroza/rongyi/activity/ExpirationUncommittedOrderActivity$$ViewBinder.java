/*
 * Binds the three views of this order screen into the activity's package-private fields: bind
 * looks up each id in the source, requires it to exist and casts it to the field's type, and
 * unbind sets the same fields back to null.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ExpirationUncommittedOrderActivity$$ViewBinder<T extends ExpirationUncommittedOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the quoted field when the id is missing from the
   * layout, so a renamed id breaks here rather than later as a null view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.tv_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'payBtn'");
    target.payBtn = finder.castView(view, R.id.btn_pay, "field 'payBtn'");
  }

  /**
   * Clearing the fields means the activity no longer holds these views once unbinding has run.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.amountTv = null;
    target.payBtn = null;
  }
}
