// Stand-in for the support-v4 ViewPager, which no registry serves in a usable version: a
// ViewGroup that shows one page of its PagerAdapter at a time. Pages within the offscreen limit
// of the current one are instantiated through the adapter (the rest destroyed), every page is
// laid out full size, side by side, with the current page in view; a horizontal swipe moves one
// page (no animation). Page-change listeners hear onPageSelected.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one adapter page at a time: populate keeps the pages within offscreenPageLimit of curItem
 * built and lays each one full width beside the current page. Unlike the library, it saves no
 * instance state, so the current page is not restored after a configuration change. Decor views
 * such as a title strip get no space here. onPageScrolled and onPageScrollStateChanged are never
 * called.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private static class ItemInfo {
        Object object;
        int position;
    }

    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener singleListener;
    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private boolean firstLayout = true;
    private boolean populatePending;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            schedulePopulate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored, so the page jumps at once with no animation, whereas the library
     * scrolls smoothly when asked.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        boolean changed = item != curItem;
        curItem = item;
        schedulePopulate();
        if (changed) {
            dispatchOnPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) {
            limit = 1;
        }
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            schedulePopulate();
        }
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    @Deprecated
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    private void dispatchOnPageSelected(int position) {
        if (singleListener != null) {
            singleListener.onPageSelected(position);
        }
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(position);
        }
    }

    /**
     * Pages are built on the first measure (so a pager filled while its host is still being
     * created, e.g. inside a fragment transaction, adds its fragment pages afterwards), and at
     * once after that.
     */
    private void schedulePopulate() {
        if (firstLayout) {
            populatePending = true;
            requestLayout();
        } else {
            populate();
        }
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            } else if (newPos != ii.position) {
                // A moved page only gets its new position. The current item does not follow it and
                // items is not re-sorted, whereas the library moves curItem along with the current
                // page.
                ii.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        int newCur = Math.max(0, Math.min(curItem, count - 1));
        boolean curChanged = newCur != curItem;
        curItem = newCur;
        schedulePopulate();
        if (curChanged) {
            dispatchOnPageSelected(curItem);
        }
        requestLayout();
    }

    /**
     * Unlike the library, populate throws no IllegalStateException when the adapter's count
     * changed without a call to notifyDataSetChanged.
     */
    void populate() {
        populatePending = false;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position < start || ii.position > end) {
                items.remove(i);
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = adapter.instantiateItem(this, pos);
                int index = 0;
                while (index < items.size() && items.get(index).position < pos) {
                    index++;
                }
                items.add(index, ii);
            }
        }
        ItemInfo cur = infoForPosition(curItem);
        adapter.setPrimaryItem(this, curItem, cur != null ? cur.object : null);
        adapter.finishUpdate(this);
        requestLayout();
        invalidate();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (ii.object != null && adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
        if (adapter != null) {
            populatePending = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (populatePending) {
            firstLayout = false;
            populate();
        }
        firstLayout = false;
        int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(ws, hs);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = Math.max(0, r - l - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, b - t - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = adapter != null ? infoForChild(child) : null;
            if (ii == null) {
                // A child that is no page of the adapter is kept out of view.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = getPaddingLeft() + (ii.position - curItem) * w;
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + h);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // Only the sign of the swipe counts: fling velocity is ignored and each swipe
                // moves at most one page, whereas the library can settle several pages away after
                // a long drag.
                if (dragging && Math.abs(dx) > touchSlop) {
                    setCurrentItem(dx < 0 ? curItem + 1 : curItem - 1);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
