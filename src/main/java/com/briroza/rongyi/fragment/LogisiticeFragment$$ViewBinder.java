/*
 * Binds the three views of LogisiticeFragment by id into its fields and clears them on unbind;
 * ButterKnife.bind in that fragment's onCreateView reaches this binder by its class name.
 */
package com.briroza.rongyi.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class LogisiticeFragment$$ViewBinder<T extends LogisiticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.order, "field 'order'");
    target.order = finder.castView(view, R.id.order, "field 'order'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views.
    target.list = null;
    target.order = null;
    target.company = null;
  }
}
