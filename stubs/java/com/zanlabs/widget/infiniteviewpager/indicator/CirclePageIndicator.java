// Stand-in for the zanlabs CirclePageIndicator, which no registry serves: a row of small
// circles, one per item of the InfiniteViewPager's InfinitePagerAdapter, the current item's
// circle filled; it follows page changes and adapter changes.
package com.zanlabs.widget.infiniteviewpager.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;

public class CirclePageIndicator extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        strokePaint.setStrokeWidth(radius / 3);
    }

    public void setViewPager(InfiniteViewPager view) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
            observedAdapter = null;
        }
        viewPager = view;
        if (view != null) {
            view.addOnPageChangeListener(pageListener);
            observedAdapter = view.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(dataObserver);
            }
        }
        requestLayout();
        invalidate();
    }

    private int itemCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getItemCount()
                : adapter.getCount();
    }

    /** The item whose circle is filled. */
    public int getCurrentItem() {
        int count = itemCount();
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = itemCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        if (count == 0) {
            return;
        }
        float step = 4 * radius;
        float total = count * 2 * radius + (count - 1) * 2 * radius;
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        int current = getCurrentItem();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, i == current ? fillPaint : strokePaint);
        }
    }
}
