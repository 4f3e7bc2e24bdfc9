// Stand-in for the zanlabs InfiniteViewPager, which no registry serves: the ViewPager
// stand-in that starts an InfinitePagerAdapter in its middle round (so it can go either way)
// and, after startAutoScroll(ms), moves to the next page every ms milliseconds while attached
// to a window, unless stopAutoScroll() or setAutoScroll(false).
package com.zanlabs.widget.infiniteviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {
    private boolean autoScroll = true;
    private boolean running;
    private int interval = 5000;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (running && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= adapter.getCount() ? middle() : next);
            }
            if (running) {
                postDelayed(this, interval);
            }
        }
    };

    private final DataSetObserver recenter = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(middle());
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        if (old instanceof InfinitePagerAdapter) {
            old.unregisterDataSetObserver(recenter);
        }
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter) {
            adapter.registerDataSetObserver(recenter);
            setCurrentItem(middle());
        }
    }

    private int middle() {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof InfinitePagerAdapter)) {
            return 0;
        }
        int count = ((InfinitePagerAdapter) adapter).getItemCount();
        return count > 1 ? count * (InfinitePagerAdapter.ROUNDS / 2) : 0;
    }

    public void startAutoScroll(int delayMillis) {
        interval = delayMillis;
        if (!autoScroll) {
            return;
        }
        removeCallbacks(scrollTask);
        running = true;
        postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        running = false;
        removeCallbacks(scrollTask);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        if (!autoScroll) {
            stopAutoScroll();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
