/*
 * Connects the offline success screen's agent text views and drugstore container to its activity,
 * and sends clicks on the browse button to browseOrder. Each id must exist in the layout and match
 * its field's type, or bind fails at once. unbind clears the four view fields but leaves the click
 * listener on the button.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class PrescriptionOrderConfirmSuccessOfflineActivity$$ViewBinder<T extends PrescriptionOrderConfirmSuccessOfflineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_agent_name, "field 'agentNameTv'");
    target.agentNameTv = finder.castView(view, R.id.tv_agent_name, "field 'agentNameTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    target.agentPhoneTv = finder.castView(view, R.id.tv_agent_phone, "field 'agentPhoneTv'");
    view = finder.findRequiredView(source, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    target.agentIdentityTv = finder.castView(view, R.id.tv_agent_identity, "field 'agentIdentityTv'");
    view = finder.findRequiredView(source, R.id.lv_drugstore, "field 'drugstoreLv'");
    target.drugstoreLv = finder.castView(view, R.id.lv_drugstore, "field 'drugstoreLv'");
    // The debouncing listener keeps a rapid double tap from calling browseOrder twice and opening
    // the order page twice.
    view = finder.findRequiredView(source, R.id.btn_browse, "method 'browseOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.browseOrder();
      }
    });
  }

  @Override public void unbind(T target) {
    target.agentNameTv = null;
    target.agentPhoneTv = null;
    target.agentIdentityTv = null;
    target.drugstoreLv = null;
  }
}
