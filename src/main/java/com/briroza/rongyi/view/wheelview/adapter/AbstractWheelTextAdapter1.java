/*
 * Turns indexed texts from a subclass into wheel rows. getItem inflates a row or reuses the one
 * passed in, finds its text view, and sets its text and size; getEmptyItem gives blank filler rows
 * of the same layout. Each text view it fills is remembered once in textViews so the owner can
 * reach all of them. Data-set observers are only stored and removed here.
 */
package com.briroza.rongyi.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter whose items are texts: each item view is inflated from itemResource and its text
 * view (itemTextResource inside it, or the item view itself when that is 0) gets getItemText(index),
 * at maxTextSize for the item at currentIndex and minTextSize otherwise. Every text view handed out
 * is kept, so the owner can resize them as the selection moves (getTextViews).
 */
public abstract class AbstractWheelTextAdapter1 implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * The index drawn at maxTextSize; only the constructor sets it.
     */
    private int currentIndex;
    private int maxTextSize;
    private int minTextSize;
    private ArrayList<View> textViews = new ArrayList<View>();
    /**
     * Created on the first registration and null until then.
     */
    private List<DataSetObserver> datasetObservers;

    protected AbstractWheelTextAdapter1(Context context, int itemResource, int itemTextResource, int currentIndex, int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * The text views handed out so far.
     */
    public ArrayList<View> getTextViews() {
        return textViews;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null; WheelView only asks for indexes inside its item count.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(convertView, itemTextResourceId);
        if (textView != null) {
            // A reused convertView brings back a text view that is already in the list, so this
            // check keeps each one only once.
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
            CharSequence text = getItemText(index);
            // A null text becomes empty, so a reused row never keeps its earlier text.
            textView.setText(text == null ? "" : text);
            // Sizes go to setTextSize, which reads them in scaled pixels; only the row at
            // currentIndex is drawn large.
            textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        }
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Only a newly inflated row is blanked. WheelView only hands back earlier fillers as
        // convertView here, and their text is already empty.
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                textView.setText("");
            }
        }
        return convertView;
    }

    private TextView getTextView(View view, int textResource) {
        // A text resource of 0 uses the row itself when it is a TextView; any other id is looked
        // up inside the row. When neither lookup finds a text view, null comes back and the row is
        // returned without text being set.
        if (textResource == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (textResource != 0) {
            return (TextView) view.findViewById(textResource);
        }
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (datasetObservers == null) {
            datasetObservers = new LinkedList<DataSetObserver>();
        }
        datasetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (datasetObservers != null) {
            datasetObservers.remove(observer);
        }
    }
}
