/*
 * Drives the header and footer of the list from touch events and from start and stop calls,
 * keeping an enabled flag and an in-progress flag for each of the two actions. While the first row
 * is visible, each move changes the inner header height by the finger's vertical delta divided by
 * OFFSET_RATIO. On release the header either opens to the threshold and starts a refresh, or
 * collapses to zero. The start methods call the listener only when enabled and not already
 * running. The stop methods clear the in-progress flag so the next start can call the listener
 * again.
 */
package com.ixvenor.library.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Its one header view grows as the user pulls the
 * list down from the top; released beyond the threshold it starts a refresh
 * (OnPullToRefreshListener.onRefresh) until stopRefresh(). Its footer reads "点击加载更多"; a tap
 * starts loading the next page (onLoadMore) until stopLoadMore(). Both are enabled by default.
 */
public class XListView extends ListView {

    /** Pull distance is divided by this, so the header follows the finger at a slower pace. */
    private static final float OFFSET_RATIO = 1.8f;

    /**
     * Header texts for a short pull, a pull past the threshold, and a running refresh; the footer
     * texts that follow are for idle, loading and empty.
     */
    private static final String HEADER_NORMAL = "下拉刷新";
    private static final String HEADER_READY = "松开刷新数据";
    private static final String HEADER_REFRESHING = "正在刷新...";
    private static final String FOOTER_NORMAL = "点击加载更多";
    private static final String FOOTER_LOADING = "正在加载...";
    private static final String FOOTER_EMPTY = "暂无数据";

    private OnPullToRefreshListener mListener;

    /**
     * Only this inner layout's height changes. The outer header wraps its content, so it grows and
     * shrinks with it.
     */
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderText;
    private final int mRefreshHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * While true, pulls are ignored and startRefresh does nothing, until stopRefresh or
     * setPullRefreshEnable(false) clears it.
     */
    private boolean mPullRefreshing = false;
    /**
     * -1 means no baseline for the gesture. It is set from the first event seen and reset by every
     * action other than down and move.
     */
    private float mLastY = -1;

    private final LinearLayout mFooterView;
    private final TextView mFooterText;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;
    /**
     * When set, the footer stays visible with FOOTER_EMPTY even after setPullLoadEnable(false).
     */
    private boolean mEmptyState = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The release threshold, and the height the header opens to while refreshing; at density 2
        // it is 120 px.
        mRefreshHeight = (int) (60 * density);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(Color.GRAY);
        mHeaderText.setText(HEADER_NORMAL);
        mHeaderContent.addView(mHeaderText);
        // Height 0 keeps the header hidden until a pull gives it height.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable and without data, so the header cannot be chosen as a list item.
        addHeaderView(header, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * density);
        mFooterText = new TextView(context);
        mFooterText.setTextColor(Color.GRAY);
        mFooterText.setPadding(padding, padding, padding, padding);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterText.setText(FOOTER_NORMAL);
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The listener is on the text, not the whole footer. startLoadMore checks the flags, so
        // taps during a load or in the empty state do nothing.
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Disabling refresh during a refresh drops the running flag and closes the header without
        // calling the listener.
        if (!enable) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    /** Shows or hides the "load more" footer; showing it also leaves the empty state. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Any running load is marked finished either way. Disabling while empty leaves the empty
        // text showing.
        mPullLoading = false;
        if (enable) {
            mEmptyState = false;
            mFooterText.setText(FOOTER_NORMAL);
            mFooterText.setVisibility(VISIBLE);
        } else if (!mEmptyState) {
            mFooterText.setVisibility(GONE);
        }
    }

    /** Footer reads "暂无数据" and load-more is off until setPullLoadEnable(true). */
    public void setEmptyState() {
        mEmptyState = true;
        mEnablePullLoad = false;
        mPullLoading = false;
        mFooterText.setText(FOOTER_EMPTY);
        mFooterText.setVisibility(VISIBLE);
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header closes and its text resets even when no refresh was running.
        setHeaderHeight(0);
        mHeaderText.setText(HEADER_NORMAL);
    }

    /** Ends a load-more: the footer reads "点击加载更多" again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // If load-more was turned off during the load, the footer text is left to whichever
            // call turned it off.
            if (mEnablePullLoad) {
                mFooterText.setText(FOOTER_NORMAL);
            }
        }
    }

    /**
     * Starts a refresh as a completed pull does: the header shows "正在刷新..." and the listener's
     * onRefresh runs. Does nothing when refresh is disabled or already running.
     */
    public void startRefresh() {
        if (!mEnablePullRefresh || mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        // Opens the header to exactly the threshold height, whatever height the pull reached.
        setHeaderHeight(mRefreshHeight);
        mHeaderText.setText(HEADER_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText(FOOTER_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int getHeaderHeight() {
        // Reads the layout-params height that setHeaderHeight writes, not the measured height, so
        // the value is correct before the next layout pass.
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Clamps at zero, because a drag upward can push the sum below it. For example, height 10
        // and a delta of -40 give 10 + (int)(-22.2) = -12, which becomes 0.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose down event never reached this method, so the first move does not
        // jump by the full screen Y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is positive for a downward drag, measured in raw screen pixels from
                // the previous event.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes only with the top row in view, and only when it is already
                // open (so dragging up shrinks it) or the finger moves down.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // For example, a 90 px drag adds (int)(90 / 1.8) = 50 px to the header.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
                    mHeaderText.setText(getHeaderHeight() > mRefreshHeight ? HEADER_READY : HEADER_NORMAL);
                    // Keeps the list pinned to its first row while the header grows.
                    setSelection(0);
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing) {
                    // The comparison is strict: a header exactly at the threshold collapses
                    // without a refresh.
                    if (getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling and item clicks still work
        // during a pull.
        return super.onTouchEvent(ev);
    }
}
