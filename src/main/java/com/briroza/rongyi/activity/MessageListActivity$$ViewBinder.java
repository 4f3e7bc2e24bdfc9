/*
 * Binds the message list activity's recycler view and empty-state view from the inflated layout
 * into its fields, and sets both fields back to null on unbind.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class MessageListActivity$$ViewBinder<T extends com.briroza.rongyi.activity.MessageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so both views must exist in the layout.
    view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.v_empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.emptyView = null;
  }
}
