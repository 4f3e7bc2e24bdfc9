/*
 * Binds the three views of GeneScreeningResultActivity into its package-visible fields by id, and
 * clears them on unbind. For each id, findRequiredView looks the view up in source and castView
 * converts it to the field's type. The description string names the field in the failure raised
 * when a required id is absent.
 */
package com.briroza.rongyi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.briroza.rongyi.R;

public class GeneScreeningResultActivity$$ViewBinder<T extends com.briroza.rongyi.activity.GeneScreeningResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.tv_name, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.tv_result, "field 'resultTv'");
        target.resultTv = finder.castView(view, R.id.tv_result, "field 'resultTv'");
        view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    }

    @Override
    public void unbind(T target) {
        // Setting the fields to null means the activity stops holding these views after unbind.
        target.nameTv = null;
        target.resultTv = null;
        target.iv = null;
    }
}
