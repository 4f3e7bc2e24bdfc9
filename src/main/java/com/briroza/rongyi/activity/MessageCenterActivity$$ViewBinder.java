/*
 * Binds MessageCenterActivity's views with ButterKnife: bind finds the list by R.id.lv and the
 * empty-state view by R.id.v_empty, failing if either is missing, and unbind nulls both fields.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class MessageCenterActivity$$ViewBinder<T extends com.briroza.rongyi.activity.MessageCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.v_empty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.emptyView = null;
  }
}
