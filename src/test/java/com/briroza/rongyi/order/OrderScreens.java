package com.briroza.rongyi.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.MyPrescriptionOrderActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Wait;

/** Small drivers shared by the order tests. */
final class OrderScreens {

    /**
     * This class holds only static helpers and is never instantiated.
     */
    private OrderScreens() {
    }

    /** Waits until the list shows count rows and answers it. */
    static PullLoadMoreRecyclerView rows(View root, int id, int count) {
        PullLoadMoreRecyclerView list = (PullLoadMoreRecyclerView) root.findViewById(id);
        // getChildCount counts only the rows laid out, not the adapter's items, so count must fit
        // in the window. The adapter check stops an unloaded list from passing for a count of 0.
        Wait.until(() -> list.getRecyclerView().getAdapter() != null
                && list.getRecyclerView().getChildCount() == count);
        return list;
    }

    /** Opens My Orders on the tab "index" and waits for its list to show count rows. */
    static PullLoadMoreRecyclerView tab(int index, int count) {
        MyPrescriptionOrderActivity activity = Robolectric.buildActivity(MyPrescriptionOrderActivity.class,
                new Intent().putExtra("index", index)).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The page
        // at index exists because setup opened that tab.
        View page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + index).getView();
        return rows(page, R.id.rv_order, count);
    }

    static View row(PullLoadMoreRecyclerView list, int position) {
        return list.getRecyclerView().getChildAt(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the first visible view under root that shows exactly this text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static View find(View view, String text) {
        // A view that is not visible hides its whole subtree, so text under it never counts as
        // shown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth first in child order, so the first match wins when several views
        // show the same text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for an activity of that class to be started (earlier starts of others are skipped) and opens it. */
    static <T extends Activity> T open(Class<T> type) {
        return open(type, started(type));
    }

    /** Waits for an activity of that class to be started and answers its intent. */
    static Intent started(Class<? extends Activity> type) {
        // A lambda can only capture effectively final locals, so the found intent is passed out
        // through this array.
        Intent[] next = new Intent[1];
        Wait.until(() -> {
            Intent intent;
            // Every poll consumes a start. Starts of other classes are dropped for good, and a
            // later call cannot find them.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Starts without a component are skipped.
                if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClassName changes the given intent, so callers that still need theirs pass a copy.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClassName(
                RuntimeEnvironment.getApplication(), type.getName()));
        return controller.setup().get();
    }
}
