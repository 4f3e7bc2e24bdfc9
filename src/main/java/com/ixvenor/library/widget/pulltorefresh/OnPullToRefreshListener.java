package com.ixvenor.library.widget.pulltorefresh;

/**
 * Callbacks of {@link XListView}: a pull-down refresh and a load of the next page.
 */
public interface OnPullToRefreshListener {

    /**
     * The header stays in the refreshing state until XListView.stopRefresh().
     */
    void onRefresh();

    /**
     * The footer reads loading until stopLoadMore().
     */
    void onLoadMore();
}
