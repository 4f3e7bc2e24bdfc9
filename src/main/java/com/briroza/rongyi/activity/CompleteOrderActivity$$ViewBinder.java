/*
 * Butter Knife binder that sets CompleteOrderActivity's recyclerView from view R.id.rv on bind and
 * clears it on unbind.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class CompleteOrderActivity$$ViewBinder<T extends com.briroza.rongyi.activity.CompleteOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if R.id.rv is absent from the layout.
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    // Drops the reference so the view is not kept after unbinding.
    target.recyclerView = null;
  }
}
