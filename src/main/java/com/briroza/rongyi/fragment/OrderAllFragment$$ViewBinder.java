/*
 * Lets ButterKnife.bind fill the fragment's recyclerView field with the view whose id is rv_order,
 * and clear that field again on unbind.
 */
package com.briroza.rongyi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class OrderAllFragment$$ViewBinder<T extends OrderAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming this field, when the source has no rv_order view.
    view = finder.findRequiredView(source, R.id.rv_order, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_order, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
