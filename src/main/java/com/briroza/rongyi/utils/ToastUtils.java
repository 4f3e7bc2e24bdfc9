/*
 * Shows short toasts through the application context, so callers need no Activity; the text
 * overload skips null or empty messages.
 */
package com.briroza.rongyi.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.briroza.rongyi.RongYiApplication;

public class ToastUtils {

	public static void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(RongYiApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void showToast(int resourceId) {
		Toast.makeText(RongYiApplication.getContext(), resourceId, Toast.LENGTH_SHORT).show();
	}
}
