/*
 * Connects OrderOngoingFragment's recyclerView to its layout. bind finds the view with id rv_order
 * in source, which must exist, and casts it into the field; unbind sets the field back to null.
 */
package com.briroza.rongyi.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class OrderOngoingFragment$$ViewBinder<T extends OrderOngoingFragment> implements ButterKnife.ViewBinder<T> {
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
