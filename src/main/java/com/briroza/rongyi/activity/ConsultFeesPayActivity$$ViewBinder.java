/*
 * Connects the two tip views of ConsultFeesPayActivity to its quick and payment methods when
 * ButterKnife binds the activity. It uses debouncing click listeners, so a rapid second tap does
 * not open the page twice.
 */
package com.briroza.rongyi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.briroza.rongyi.R;

public class ConsultFeesPayActivity$$ViewBinder<T extends ConsultFeesPayActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the layout lacks the view, so
		// every layout must contain both tips.
		view = finder.findRequiredView(source, R.id.tip_quick, "method 'quick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.quick();
			}
		});
		view = finder.findRequiredView(source, R.id.tip_payment, "method 'payment'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.payment();
			}
		});
	}

	@Override
	public void unbind(T target) {
		
	}

}
