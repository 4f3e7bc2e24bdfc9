/*
 * Connects OrderUnpaidFragment's recyclerView to its layout. bind looks up the required view with
 * id rv_order in source and casts it into the field; unbind clears the field to null.
 */
package com.briroza.rongyi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class OrderUnpaidFragment$$ViewBinder<T extends OrderUnpaidFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_order, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_order, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
