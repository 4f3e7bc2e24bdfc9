/*
 * Used by ButterKnife.bind to set the fragment's recyclerView from the rv_order view, and to null
 * it again on unbind.
 */
package com.briroza.rongyi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class OrderCompleteFragment$$ViewBinder<T extends OrderCompleteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing rv_order view makes findRequiredView fail with this field description.
    view = finder.findRequiredView(source, R.id.rv_order, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_order, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
