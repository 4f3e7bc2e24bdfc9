/*
 * Binds each view field of DrugRegisterActivity to the view with the matching id in the given
 * source. It also wires the upload image and the submit button to the activity's upload() and
 * submit() methods, and unbind clears the same fields again. bind must run before the activity
 * reads any of these fields, and after unbind they are null.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class DrugRegisterActivity$$ViewBinder<T extends DrugRegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair looks the id up in source and assigns the result to
   * the field. The quoted description names the field and method in the error raised when a
   * required view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_drug_name, "field 'drugNameEt'");
    target.drugNameEt = finder.castView(view, R.id.et_drug_name, "field 'drugNameEt'");
    view = finder.findRequiredView(source, R.id.et_product, "field 'productEt'");
    target.productEt = finder.castView(view, R.id.et_product, "field 'productEt'");
    view = finder.findRequiredView(source, R.id.et_specification, "field 'specificationEt'");
    target.specificationEt = finder.castView(view, R.id.et_specification, "field 'specificationEt'");
    view = finder.findRequiredView(source, R.id.et_company, "field 'companyEt'");
    target.companyEt = finder.castView(view, R.id.et_company, "field 'companyEt'");
    view = finder.findRequiredView(source, R.id.lv_picture, "field 'container'");
    target.container = finder.castView(view, R.id.lv_picture, "field 'container'");
    view = finder.findRequiredView(source, R.id.btn_upload_picture, "field 'iv' and method 'upload'");
    target.iv = finder.castView(view, R.id.btn_upload_picture, "field 'iv'");
    // The debounced listener calls the zero-argument upload(), which opens the album and camera
    // menu, not the overload that takes a list of paths.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upload();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mobileTv'");
    target.mobileTv = finder.castView(view, R.id.tv_mobile, "field 'mobileTv'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.et_name, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'submitBtn' and method 'submit'");
    target.submitBtn = finder.castView(view, R.id.btn_submit, "field 'submitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Nulls the nine fields set in bind. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.drugNameEt = null;
    target.productEt = null;
    target.specificationEt = null;
    target.companyEt = null;
    target.container = null;
    target.iv = null;
    target.mobileTv = null;
    target.nameEt = null;
    target.submitBtn = null;
  }
}
