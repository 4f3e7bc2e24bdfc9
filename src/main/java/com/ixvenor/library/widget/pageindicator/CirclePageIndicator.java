/*
 * Draws a horizontally centred row of dots, one for each page of the attached ViewPager's adapter,
 * and fills the dot of the selected page. setViewPager stores the pager and the current item. It
 * adds a page listener that moves the filled dot, and registers an adapter observer that
 * remeasures and redraws when the data changes. onMeasure and onDraw both read the page count
 * through getCount, which returns zero until a pager with an adapter is attached. With zero pages
 * the view measures to its padding plus one pixel and draws nothing.
 */
package com.ixvenor.library.widget.pageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a ViewPager, with the current page's circle filled.
 */
public class CirclePageIndicator extends View {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius and gap are in pixels, set from 3dp and 8dp by the constructor; at density 2 they are
     * 6 and 16.
     */
    private final float mRadius;
    private final float mGap;

    private ViewPager mViewPager;
    private int mCurrentPage;

    /**
     * The page count may change on notifyDataSetChanged, so the width must be measured again, not
     * just redrawn.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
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
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 8 * density;
        mPaintPage.setStyle(Paint.Style.FILL);
        // Unselected dots use half-transparent white; the selected dot uses the opaque white of
        // mPaintFill.
        mPaintPage.setColor(0x88FFFFFF);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Reading the current item here makes the filled dot right before the first page change.
        mCurrentPage = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The observer is registered only on the adapter present at this moment; getCount still
        // reads whatever adapter the pager has at each measure and draw.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().registerDataSetObserver(mObserver);
        }
        requestLayout();
        invalidate();
    }

    /** Number of pages of the pager's adapter. */
    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The final +1 makes up for the int cast dropping the fraction. For 3 pages at radius 6
        // and gap 16: 3*12 + 2*16 + 1 = 69, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mGap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize lets an exact or at-most spec from the parent override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * mRadius + (count - 1) * mGap;
        // The row is centred in the content area. With width 100, no padding and a row of 68, the
        // first dot's left edge is at 16.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Each dot is one diameter plus one gap after the previous dot. With left 16, radius 6
            // and gap 16, dot 1 has its centre at 16 + 6 + 28 = 50.
            float cx = left + mRadius + i * (2 * mRadius + mGap);
            // If mCurrentPage is outside 0..count-1, no dot is filled.
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }
}
