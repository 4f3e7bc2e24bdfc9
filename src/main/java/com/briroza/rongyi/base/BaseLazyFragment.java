package com.briroza.rongyi.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that loads when it is shown: onVisible runs each time it becomes visible to the user
 * once its view exists (a pager's current page, or a fragment shown on its own).
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        // Set before initData runs; from now on a visibility hint can trigger onVisible.
        viewCreated = true;
        // Runs on every view creation, not just once per fragment.
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page that was already visible before its view existed, whose earlier hint was
        // skipped.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here and picked up in
        // onActivityCreated.
        if (isVisibleToUser && viewCreated) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, hints no longer call onVisible until the view is recreated.
        viewCreated = false;
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initData() {
    }

    protected void onVisible() {
    }
}
