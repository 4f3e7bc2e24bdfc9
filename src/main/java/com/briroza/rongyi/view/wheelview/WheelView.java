/*
 * Shows adapter items as a column of equal-height child views centred on currentItem, with filler
 * views where the window runs past the first or last item. rebuildItems lays out that column again
 * after every change of adapter, data, visible count or current item, and it recycles the earlier
 * views through two caches. A touch drag is turned into whole-item steps that go through
 * setCurrentItem, which clamps the index, rebuilds and notifies the changing listeners. The
 * scrolling listeners hear the first step of a drag and the release.
 */
package com.briroza.rongyi.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briroza.rongyi.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A vertical wheel: shows the current item in the middle with visibleItems / 2 neighbours above
 * and below (empty items past either end). A vertical drag moves the current item by one for each
 * item height dragged; listeners hear the change and the start and end of the drag.
 */
public class WheelView extends LinearLayout {
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    /** Item views handed back to the adapter as convertView, so it can reuse them. */
    private final List<View> itemCache = new ArrayList<View>();
    /**
     * Filler views kept for reuse, held apart from itemCache so that a filler is never handed to
     * getItem as convertView.
     */
    private final List<View> emptyCache = new ArrayList<View>();
    /** The filler views currently shown past either end of the items. */
    private final Set<View> emptyViews = new HashSet<View>();
    private float lastTouchY;
    /**
     * The part of the drag not yet turned into item steps. Right after a step, its size is below
     * one item height.
     */
    private float dragDistance;
    /**
     * True from the first item step of a drag until the finger lifts or the gesture is cancelled.
     */
    private boolean isScrolling;

    /**
     * Any data change or invalidation from the adapter rebuilds the column, with the current item
     * unchanged.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        // Views from the old adapter are dropped instead of recycled, because the new adapter may
        // use another layout.
        itemCache.clear();
        emptyCache.clear();
        emptyViews.clear();
        removeAllViews();
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Keeps currentItem inside the new items without notifying anyone. For example, 7 with 5
        // items becomes 4, and any value becomes 0 when there are no items.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        rebuildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Moves the wheel to index (kept inside the items) and tells the changing listeners when the
     * item actually changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items, the call changes nothing and notifies no one.
        if (count == 0) {
            return;
        }
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        // For the same index, the column is still rebuilt, but no listener is told.
        if (index == currentItem) {
            rebuildItems();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuildItems();
        notifyChangingListeners(old, currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener can add or remove listeners from inside its own
        // callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Row height in pixels is the first child's laid-out height. Failing that, it is the wheel's
     * height split by visibleItems, and failing that, 40 dp (80 px at density 2).
     */
    private int getItemHeight() {
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            return getChildAt(0).getHeight();
        }
        if (getHeight() > 0 && visibleItems > 0) {
            return getHeight() / visibleItems;
        }
        return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Lays out the visible window around the current item again, reusing the earlier item views.
     */
    private void rebuildItems() {
        // Moves every current child into the matching cache before clearing, so the loop below can
        // reuse them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (emptyViews.contains(child)) {
                emptyCache.add(child);
            } else {
                itemCache.add(child);
            }
        }
        removeAllViews();
        emptyViews.clear();
        if (viewAdapter == null) {
            return;
        }
        // The window runs from currentItem - half to currentItem + half, which is 2 * half + 1
        // rows. For example, visibleItems 5, currentItem 0 and 10 items give two fillers followed
        // by items 0, 1 and 2. A visibleItems of 4 also gives 5 rows.
        int half = visibleItems / 2;
        int count = getItemsCount();
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            View view;
            if (index >= 0 && index < count) {
                View cached = itemCache.isEmpty() ? null : itemCache.remove(0);
                view = viewAdapter.getItem(index, cached, this);
            } else {
                View cached = emptyCache.isEmpty() ? null : emptyCache.remove(0);
                view = viewAdapter.getEmptyItem(cached, this);
                // An adapter that offers no filler still gets a plain blank View, so the row count
                // and the centring stay the same.
                if (view == null) {
                    view = new View(getContext());
                }
                emptyViews.add(view);
            }
            // addView needs a view without a parent, and a view returned by the adapter may still
            // be attached elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A height of 0 with weight 1 gives each row an equal share of the wheel's height.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            addView(view, lp);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The wheel takes every touch away from its rows, so row views never receive a touch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragDistance = 0;
                // Stops an enclosing scroll container from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragDistance += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                int itemHeight = getItemHeight();
                // The cast truncates toward zero. At an item height of 80, a 170 px drag down
                // gives 2 steps and keeps 10, while a 90 px drag up gives -1 and keeps -10.
                int steps = (int) (dragDistance / itemHeight);
                if (steps != 0) {
                    if (!isScrolling) {
                        isScrolling = true;
                        notifyScrollingListenersAboutStart();
                    }
                    // The steps are removed even when setCurrentItem clamps at an end, so dragging
                    // past the last item does not build up movement.
                    dragDistance -= steps * itemHeight;
                    // Dragging down brings the earlier items into the middle.
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a drag shorter than one row, never started scrolling, so it ends
                // without notifying.
                if (isScrolling) {
                    isScrolling = false;
                    notifyScrollingListenersAboutEnd();
                }
                break;
        }
        return true;
    }
}
