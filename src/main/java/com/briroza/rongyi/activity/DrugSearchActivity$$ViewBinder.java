/*
 * Wires a DrugSearchActivity to its inflated layout: bind looks up each required view by id,
 * stores it in the matching activity field and attaches editor and click listeners that call the
 * activity's handler methods. unbind clears the same nine fields. bind must run before any of
 * those fields or handlers are used.
 */
package com.briroza.rongyi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

/**
 * 药品查询
 */
public class DrugSearchActivity$$ViewBinder<T extends DrugSearchActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is missing from source,
        // so a layout lacking any of these ids cannot be bound; the one local view is reused for
        // every lookup.
        view = finder.findRequiredView(source, R.id.et_search, "field 'searchEt' and method 'actionSearch'");
        target.searchEt = finder.castView(view, R.id.et_search, "field 'searchEt'");
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                return target.actionSearch(p0, p1, p2);
            }
        });

        view = finder.findRequiredView(source, R.id.v_empty, "field 'emptyView'");
        // The empty-state and buy-bar containers are kept as plain Views and need no cast.
        target.emptyView=view;

        view = finder.findRequiredView(source, R.id.search_tip_1, "field 'resultTipTv1'");
        target.resultTipTv1 = finder.castView(view, R.id.search_tip_1, "field 'resultTipTv1'");

        view = finder.findRequiredView(source, R.id.search_tip_2, "field 'resultTipTv2'");
        target.resultTipTv2 = finder.castView(view, R.id.search_tip_2, "field 'resultTipTv2'");

        view = finder.findRequiredView(source, R.id.search_tip_3, "field 'resultTipTv3'");
        target.resultTipTv3 = finder.castView(view, R.id.search_tip_3, "field 'resultTipTv3'");

        view = finder.findRequiredView(source, R.id.btn_check_in, "field 'checkInBtn' and method 'drugRegister'");
        target.checkInBtn = finder.castView(view, R.id.btn_check_in, "field 'checkInBtn'");
        // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
        // click is still being handled, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drugRegister();
            }
        });

        view = finder.findRequiredView(source, R.id.rv_result, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_result, "field 'recyclerView'");

        view = finder.findRequiredView(source, R.id.layout_drug_buy, "field 'drugBuyView'");
        target.drugBuyView = view;

        view = finder.findRequiredView(source, R.id.tv_drug_count, "field 'drugCountTv'");
        target.drugCountTv = finder.castView(view, R.id.tv_drug_count, "field 'drugCountTv'");

        // The cancel and buy buttons get only click handlers and no field, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });

        view = finder.findRequiredView(source, R.id.btn_drug_buy, "method 'buy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buy();
            }
        });

    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared; the listeners stay on the views and still reach the activity
        // through the captured target.
        target.searchEt = null;
        target.emptyView=null;
        target.resultTipTv1 = null;
        target.resultTipTv2 = null;
        target.resultTipTv3 = null;
        target.checkInBtn = null;
        target.recyclerView = null;
        target.drugBuyView = null;
        target.drugCountTv = null;
    }
}
