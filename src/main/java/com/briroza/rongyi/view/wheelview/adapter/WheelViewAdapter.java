/*
 * Defines the contract a wheel view uses to count items, build or reuse item views and empty
 * placeholders, and register observers for data changes.
 */
package com.briroza.rongyi.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮子View的适配器
 */
@SuppressWarnings("unused")
public interface WheelViewAdapter {
	int getItemsCount();
	/**
	 * 获取Item
     */
	View getItem(int index, View convertView, ViewGroup parentView);

	View getEmptyItem(View convertView, ViewGroup parentView);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
