package com.ixvenor.library.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * Bottom tab bar: a horizontal LinearLayout whose children (declared in XML) are the tabs. A tap
 * on a child selects it and reports it to the OnSelectedChangedListener with the child's id and
 * index; the first child starts selected.
 */
public class BottomBar extends LinearLayout {

    public interface OnSelectedChangedListener {
        void onSelectedChanged(ViewGroup view, @IdRes int selectedId, int index);
    }

    private OnSelectedChangedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forced horizontal. An orientation set in XML is overridden.
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Binding is repeatable, so children that already went through addView during
            // inflation are not harmed.
            bindTab(getChildAt(i));
        }
        if (getChildCount() > 0) {
            // Children without ids all share NO_ID, so they would all be selected together.
            setViewSelected(getChildAt(0).getId());
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every addView overload ends in this one, so each child, including inflated ones, becomes
        // a tab.
        bindTab(child);
    }

    private void bindTab(View child) {
        child.setClickable(true);
        // Replaces any click listener the child already had.
        child.setOnClickListener(mTabClickListener);
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The highlight changes before the listener is told. The listener fires even when the
            // tapped tab was already selected.
            setViewSelected(v.getId());
            if (mListener != null) {
                // The index is the child's position at the time of the tap.
                mListener.onSelectedChanged(BottomBar.this, v.getId(), indexOfChild(v));
            }
        }
    };

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Highlights the child with the given id (selected state, and checked for checkable
     * children) and clears the others; does not call the listener.
     */
    public void setViewSelected(@IdRes int childId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean selected = child.getId() == childId;
            child.setSelected(selected);
            // Checkable children also get checked, so a checked-state selector on them follows the
            // selection.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(selected);
            }
        }
    }
}
