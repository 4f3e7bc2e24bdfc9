/*
 * Wires DrugDetailActivity's annotated view fields and click handler to the inflated layout. bind
 * looks up each id in source, casts it to the field's type, stores it on target, and then installs
 * the listener for the introduction button. unbind clears the six view fields again.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class DrugDetailActivity$$ViewBinder<T extends com.briroza.rongyi.activity.DrugDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from source, with the quoted description in the
    // message, so a layout lacking any of these views fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'productNameTv'");
    target.productNameTv = finder.castView(view, R.id.tv_product_name, "field 'productNameTv'");
    view = finder.findRequiredView(source, R.id.tv_common_name, "field 'commonNameTv'");
    target.commonNameTv = finder.castView(view, R.id.tv_common_name, "field 'commonNameTv'");
    view = finder.findRequiredView(source, R.id.tv_specification, "field 'specificationTv'");
    target.specificationTv = finder.castView(view, R.id.tv_specification, "field 'specificationTv'");
    view = finder.findRequiredView(source, R.id.tv_approval, "field 'approvalTv'");
    target.approvalTv = finder.castView(view, R.id.tv_approval, "field 'approvalTv'");
    view = finder.findRequiredView(source, R.id.vp_banner, "field 'bannerVp'");
    target.bannerVp = finder.castView(view, R.id.vp_banner, "field 'bannerVp'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.btn_drug_detail_introduction, "method 'drugDetailIntroduction'");
    // The debouncing listener ignores clicks that arrive while it is still disabled after a
    // previous click, which guards against rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.drugDetailIntroduction();
      }
    });
  }

  @Override public void unbind(T target) {
    target.productNameTv = null;
    target.commonNameTv = null;
    target.specificationTv = null;
    target.approvalTv = null;
    target.bannerVp = null;
    target.indicator = null;
  }
}
