/*
 * Wires the order detail screen's fourteen view fields. ButterKnife.bind(activity) hands this
 * binder a finder and the activity. bind looks up each view by its layout id and stores it in the
 * matching package-private field, and unbind sets the same fields back to null. bind must run
 * after setContentView so that the ids exist in the view tree.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class SelfOrderDetailActivity$$ViewBinder<T extends SelfOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from source, and puts the quoted description in
    // the message. A layout missing any of these ids therefore fails at bind time, rather than
    // later as a null field.
    View view;
    view = finder.findRequiredView(source, R.id.layout_tip, "field 'tipView'");
    // Fields typed as plain View are assigned directly. The others go through castView, which
    // casts to the field's declared type and fails with the same description if the type does not
    // match.
    target.tipView = view;
    view = finder.findRequiredView(source, R.id.tv_tip_1, "field 'tipTv1'");
    target.tipTv1 = finder.castView(view, R.id.tv_tip_1, "field 'tipTv1'");
    view = finder.findRequiredView(source, R.id.tv_tip_2, "field 'tipTv2'");
    target.tipTv2 = finder.castView(view, R.id.tv_tip_2, "field 'tipTv2'");
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'orderNumTv'");
    target.orderNumTv = finder.castView(view, R.id.tv_order_num, "field 'orderNumTv'");
    view = finder.findRequiredView(source, R.id.tv_drugstore_name, "field 'drugstoreNameTv'");
    target.drugstoreNameTv = finder.castView(view, R.id.tv_drugstore_name, "field 'drugstoreNameTv'");
    view = finder.findRequiredView(source, R.id.tv_drugstore_address, "field 'drugstoreAddressTv'");
    target.drugstoreAddressTv = finder.castView(view, R.id.tv_drugstore_address, "field 'drugstoreAddressTv'");
    view = finder.findRequiredView(source, R.id.tv_drugstore_phone, "field 'drugstorePhoneTv'");
    target.drugstorePhoneTv = finder.castView(view, R.id.tv_drugstore_phone, "field 'drugstorePhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    target.agentPhoneTv = finder.castView(view, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    view = finder.findRequiredView(source, R.id.tip_get, "field 'tipTv'");
    target.tipTv = finder.castView(view, R.id.tip_get, "field 'tipTv'");
    view = finder.findRequiredView(source, R.id.lv_drug, "field 'drugLv'");
    target.drugLv = finder.castView(view, R.id.lv_drug, "field 'drugLv'");
    view = finder.findRequiredView(source, R.id.layout_amount, "field 'amountView'");
    target.amountView = view;
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'amountTv'");
    target.amountTv = finder.castView(view, R.id.tv_amount, "field 'amountTv'");
    view = finder.findRequiredView(source, R.id.layout_integral, "field 'integralView'");
    target.integralView = view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    // Clears exactly the fields that bind sets, so adding a field means adding it to both methods.
    target.tipView = null;
    target.tipTv1 = null;
    target.tipTv2 = null;
    target.orderNumTv = null;
    target.drugstoreNameTv = null;
    target.drugstoreAddressTv = null;
    target.drugstorePhoneTv = null;
    target.agentPhoneTv = null;
    target.tipTv = null;
    target.drugLv = null;
    target.amountView = null;
    target.amountTv = null;
    target.integralView = null;
    target.contentView = null;
  }
}
