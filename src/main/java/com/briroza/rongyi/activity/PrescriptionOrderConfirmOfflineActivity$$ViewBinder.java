/*
 * Wires the views of the offline order confirmation screen into its activity and routes clicks to
 * it. bind looks up each id in the layout, requires it to exist, casts it to the field's widget
 * type and assigns it to the activity. Two views get click listeners that call the activity's
 * confirm and chooseAgent handlers. unbind clears only the view fields, so bind must run before
 * any field is read.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class PrescriptionOrderConfirmOfflineActivity$$ViewBinder<T extends PrescriptionOrderConfirmOfflineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the id is missing or the view
    // has the wrong type, so a bad layout fails at bind time rather than later through a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.tv_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_name, "field 'agentNameTv'");
    target.agentNameTv = finder.castView(view, R.id.tv_agent_name, "field 'agentNameTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    target.agentPhoneTv = finder.castView(view, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    target.agentIdentityTv = finder.castView(view, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    view = finder.findRequiredView(source, R.id.tv_product_amount, "field 'productAmountTv'");
    target.productAmountTv = finder.castView(view, R.id.tv_product_amount, "field 'productAmountTv'");
    view = finder.findRequiredView(source, R.id.tv_reduce, "field 'reduceTv'");
    target.reduceTv = finder.castView(view, R.id.tv_reduce, "field 'reduceTv'");
    view = finder.findRequiredView(source, R.id.tv_freight, "field 'freightTv'");
    target.freightTv = finder.castView(view, R.id.tv_freight, "field 'freightTv'");
    view = finder.findRequiredView(source, R.id.rl_yf, "field 'freightView'");
    target.freightView = finder.castView(view, R.id.rl_yf, "field 'freightView'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled, so a quick double tap calls confirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_agent, "method 'chooseAgent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseAgent();
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the activity's references to them are cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.amountTv = null;
    target.agentNameTv = null;
    target.agentPhoneTv = null;
    target.agentIdentityTv = null;
    target.productAmountTv = null;
    target.reduceTv = null;
    target.freightTv = null;
    target.freightView = null;
  }
}
