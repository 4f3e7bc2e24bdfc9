/*
 * Generated ButterKnife binder for PrescriptionOrderConfirmOnlineActivity. bind looks up each view
 * in the inflated layout and assigns it to the matching package-private field of the activity. It
 * also attaches click listeners that call the activity's handlers. unbind sets the same fields
 * back to null, so bind must run before any of them are used.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;
import com.briroza.rongyi.view.FullSizeListView;

/**
 * Bound to the activity type so that the generated code can write its package-private fields
 * directly; this only works because the binder sits in the same package.
 */
public class PrescriptionOrderConfirmOnlineActivity$$ViewBinder<T extends com.briroza.rongyi.activity.PrescriptionOrderConfirmOnlineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup overwrites it before the view is assigned
    // or given a listener.
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout. A
    // layout change that drops any of these ids therefore breaks bind, not some later call.
    view = finder.findRequiredView(source, R.id.rl_fail, "field 'failView'");
    target.failView = view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountTv'");
    // castView converts the found view to the field's declared type, here TextView, and reports
    // the id and description if the cast does not fit.
    target.amountTv = finder.castView(view, R.id.tv_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.layout_receiver, "field 'receiverView'");
    target.receiverView = view;
    // This id is bound both as a field and as a click target, so agentView is assigned before its
    // listener is set.
    view = finder.findRequiredView(source, R.id.layout_agent, "field 'agentView' and method 'chooseAgent'");
    target.agentView = view;
    // DebouncingOnClickListener ignores clicks that arrive while a previous click is still being
    // dispatched, which keeps double taps from opening the agent picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAgent();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_receiver_area, "field 'receiverAreaTv'");
    target.receiverAreaTv = finder.castView(view, R.id.tv_receiver_area, "field 'receiverAreaTv'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.tv_address, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_name, "field 'agentNameTv'");
    target.agentNameTv = finder.castView(view, R.id.tv_agent_name, "field 'agentNameTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    target.agentPhoneTv = finder.castView(view, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    target.agentIdentityTv = finder.castView(view, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    view = finder.findRequiredView(source, R.id.lv_payments, "field 'listView'");
    // The payment list is cast to the project's FullSizeListView, matching the field type in the
    // activity.
    target.listView = finder.castView(view, R.id.lv_payments, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_integral, "field 'integralTv'");
    target.integralTv = finder.castView(view, R.id.tv_integral, "field 'integralTv'");
    view = finder.findRequiredView(source, R.id.cb_integral, "field 'integralCb'");
    target.integralCb = finder.castView(view, R.id.cb_integral, "field 'integralCb'");
    view = finder.findRequiredView(source, R.id.tv_product_amount, "field 'productAmountTv'");
    target.productAmountTv = finder.castView(view, R.id.tv_product_amount, "field 'productAmountTv'");
    view = finder.findRequiredView(source, R.id.tv_reduce, "field 'reduceTv'");
    target.reduceTv = finder.castView(view, R.id.tv_reduce, "field 'reduceTv'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'freightTv'");
    target.freightTv = finder.castView(view, R.id.tv_freight, "field 'freightTv'");
    // The leave, retry, confirm and address views are bound only for clicks and never stored in
    // fields, so unbind does not touch them.
    view = finder.findRequiredView(source, R.id.btn_leave, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.repay, "method 'repay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repay();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_address, "method 'chooseAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAddress();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls all 15 bound fields. The click listeners set in bind stay attached to their views.
    target.failView = null;
    target.amountTv = null;
    target.receiverView = null;
    target.agentView = null;
    target.receiverAreaTv = null;
    target.addressTv = null;
    target.agentNameTv = null;
    target.agentPhoneTv = null;
    target.agentIdentityTv = null;
    target.listView = null;
    target.integralTv = null;
    target.integralCb = null;
    target.productAmountTv = null;
    target.reduceTv = null;
    target.freightTv = null;
  }
}
