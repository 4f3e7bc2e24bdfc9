/*
 * Connects the online success screen's receiver and agent sections, their text views and the
 * drugstore container to the activity, and sends clicks on the browse button to browseOrder. Each
 * id must be present and match its field's type, or bind fails. receiverView and agentView are
 * assigned with no cast because their fields are declared as plain View. unbind clears all nine
 * view fields.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class PrescriptionOrderConfirmSuccessOnlineActivity$$ViewBinder<T extends PrescriptionOrderConfirmSuccessOnlineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_receiver, "field 'receiverView'");
    // No cast is needed because the field is a plain View, whatever widget the layout uses for the
    // section.
    target.receiverView = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.tv_phone, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.tv_address, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.layout_agent, "field 'agentView'");
    target.agentView = view;
    view = finder.findRequiredView(source, R.id.tv_agent_name, "field 'agentNameTv'");
    target.agentNameTv = finder.castView(view, R.id.tv_agent_name, "field 'agentNameTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    target.agentPhoneTv = finder.castView(view, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    target.agentIdentityTv = finder.castView(view, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    view = finder.findRequiredView(source, R.id.lv_drugstore, "field 'drugstoreLv'");
    target.drugstoreLv = finder.castView(view, R.id.lv_drugstore, "field 'drugstoreLv'");
    view = finder.findRequiredView(source, R.id.btn_browse, "method 'browseOrder'");
    // Debounced, so a double tap opens the ongoing order page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.browseOrder();
      }
    });
  }

  @Override public void unbind(T target) {
    target.receiverView = null;
    target.nameTv = null;
    target.phoneTv = null;
    target.addressTv = null;
    target.agentView = null;
    target.agentNameTv = null;
    target.agentPhoneTv = null;
    target.agentIdentityTv = null;
    target.drugstoreLv = null;
  }
}
