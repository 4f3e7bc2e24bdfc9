// Stand-in for PullLoadMoreRecyclerView (com.wuxiaolong), which no registry serves: a
// FrameLayout holding the RecyclerView stand-in and an empty-view slot. The empty view shows,
// in place of the list, while the adapter has no items. Refresh (pull down at the top of the
// list, or refresh()) calls onRefresh and load-more (scrolling to the end, pushing up there,
// or loadMore()) calls onLoadMore, each only while enabled and no earlier pull is still open;
// setPullLoadMoreCompleted() closes it.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PullLoadMoreRecyclerView extends FrameLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView recyclerView;
    private final FrameLayout emptyViewContainer;
    private View emptyView;
    private RecyclerView.Adapter adapter;
    private PullLoadMoreListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pushRefreshEnable = true;
    private boolean busy;
    private final int touchSlop;
    private float downY;
    private int pullDirection;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }
    };

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyViewContainer = new FrameLayout(context);
        emptyViewContainer.setVisibility(GONE);
        addView(emptyViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        recyclerView.setAdapter(newAdapter);
        updateEmptyView();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void setEmptyView(View view) {
        emptyViewContainer.removeAllViews();
        emptyView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            emptyViewContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean empty = emptyView != null && (adapter == null || adapter.getItemCount() == 0);
        emptyViewContainer.setVisibility(empty ? VISIBLE : GONE);
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * This only clears the busy flag. The library's view wraps an Android SwipeRefreshLayout and
     * also stops its refresh spinner and hides its loading footer here; this stub draws neither of
     * these.
     */
    public void setPullLoadMoreCompleted() {
        busy = false;
    }

    /** What a pull-down at the top of the list does: onRefresh, when enabled and not busy. */
    public void refresh() {
        if (pullRefreshEnable && !busy && listener != null) {
            busy = true;
            listener.onRefresh();
        }
    }

    /** What reaching the end of the list does: onLoadMore, when enabled and not busy. */
    public void loadMore() {
        if (pushRefreshEnable && !busy && listener != null) {
            busy = true;
            listener.onLoadMore();
        }
    }

    /**
     * The library leaves the pull-down gesture to its SwipeRefreshLayout. This stub reads the
     * vertical drag itself against the touch slop and shows nothing while the drag lasts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && !recyclerView.canScrollVertically(-1)) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && !recyclerView.canScrollVertically(1)) {
                    pullDirection = -1;
                }
                break;
            default:
                break;
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop) {
                    pullDirection = 1;
                } else if (dy < -touchSlop) {
                    pullDirection = -1;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pullDirection > 0) {
                    refresh();
                } else if (pullDirection < 0) {
                    loadMore();
                }
                pullDirection = 0;
                return true;
            default:
                pullDirection = 0;
                return true;
        }
    }
}
