/*
 * Wires UnpaidOrderActivity's three views and its pay click handler from a layout. bind looks up
 * each view by id and fails if any is absent, casts it into the target's field, and puts a
 * debounced click listener on the pay button that calls pay(). unbind clears the same three
 * fields, so they must not be used after it runs.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class UnpaidOrderActivity$$ViewBinder<T extends UnpaidOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountTv'");
        target.amountTv = finder.castView(view, R.id.tv_amount, "field 'amountTv'");
        view = finder.findRequiredView(source, R.id.btn_pay, "field 'payBtn' and method 'pay'");
        target.payBtn = finder.castView(view, R.id.btn_pay, "field 'payBtn'");
        // The listener goes on the same view that was just stored as payBtn, so the field and the
        // click handler share one lookup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                View p0
            ) {
                target.pay();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.amountTv = null;
        target.payBtn = null;
    }
}
