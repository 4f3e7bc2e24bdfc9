/*
 * Binds the PullLoadMoreRecyclerView with id rv_insurance into InsuranceListActivity's
 * recyclerView field, and clears that field on unbind. findRequiredView requires the id to exist
 * in source, and castView gives the view the field's type.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class InsuranceListActivity$$ViewBinder<T extends com.briroza.rongyi.activity.InsuranceListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_insurance, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_insurance, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
