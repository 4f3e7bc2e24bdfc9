/*
 * Wires the order list screen. bind stores five views into fields and attaches click listeners: a
 * tap on the cover calls closePop, a tap on the title area calls showPop, and the back button,
 * which has no field, calls close. unbind clears the five fields but leaves the listeners attached
 * to the views.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class SelfOrderListActivity$$ViewBinder<T extends SelfOrderListActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.cover, "field 'cover' and method 'closePop'");
    target.cover = view;
    // DebouncingOnClickListener ignores further clicks until the accepted one has been handled, so
    // a quick double tap cannot toggle the popup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePop();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_title, "field 'titleView' and method 'showPop'");
    target.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPop();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tv_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.rv_order, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_order, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
    target.cover = null;
    target.titleView = null;
    target.titleTv = null;
    target.recyclerView = null;
  }
}
