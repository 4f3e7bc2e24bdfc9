// Stand-in for the support-v4 Fragment, which no registry serves in a version that has
// onAttach(Context) and getContext(). It is a class of its own, as the real one is, so that its
// members have the support library's descriptors (getActivity() returns FragmentActivity,
// getFragmentManager() the support FragmentManager), which libraries built against the real
// support library (Glide's SupportRequestManagerFragment) call. Its lifecycle is run by the
// framework: each fragment is held by a framework HostFragment that the activity's framework
// FragmentManager adds, shows, hides and drives, and that passes every callback on here.
package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements ComponentCallbacks {
    HostFragment mHost;
    private Bundle mArguments;
    private boolean mUserVisibleHint = true;
    private boolean mMenuVisible = true;
    private FragmentManager mChildFragmentManager;
    boolean mCalled;

    public Fragment() {
        mHost = new HostFragment(this);
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Fragment f = (Fragment) context.getClassLoader().loadClass(fname).getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (Exception e) {
            // Every failure, from an unknown class to a constructor that is not public, ends up as
            // a plain RuntimeException here, whereas the support library throws
            // Fragment.InstantiationException.
            throw new RuntimeException("Unable to instantiate fragment " + fname, e);
        }
    }

    /**
     * Arguments are accepted here at any time, while the support library throws
     * IllegalStateException when the fragment is already active and its state has been saved.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
        mHost.setFragmentArguments(args);
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return (FragmentActivity) mHost.getActivity();
    }

    public Context getContext() {
        return mHost.getContext();
    }

    public final Resources getResources() {
        return mHost.getResources();
    }

    public final CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final int getId() {
        return mHost.getId();
    }

    public final String getTag() {
        String tag = mHost.getTag();
        return tag == null ? null : tag.substring(FragmentManager.TAG_PREFIX.length());
    }

    public final FragmentManager getFragmentManager() {
        android.app.Fragment parent = mHost.getParentFragment();
        if (parent instanceof HostFragment && ((HostFragment) parent).fragment != null) {
            return ((HostFragment) parent).fragment.getChildFragmentManager();
        }
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            if (mHost.getActivity() == null) {
                throw new IllegalStateException("Fragment has not been attached yet.");
            }
            mChildFragmentManager = new FragmentManager(mHost.getChildFragmentManager());
        }
        return mChildFragmentManager;
    }

    public final Fragment getParentFragment() {
        android.app.Fragment parent = mHost.getParentFragment();
        return parent instanceof HostFragment ? ((HostFragment) parent).fragment : null;
    }

    public final boolean isAdded() {
        return mHost.isAdded();
    }

    public final boolean isDetached() {
        return mHost.isDetached();
    }

    public final boolean isRemoving() {
        return mHost.isRemoving();
    }

    public final boolean isResumed() {
        return mHost.isResumed();
    }

    public final boolean isVisible() {
        return mHost.isVisible();
    }

    public final boolean isHidden() {
        return mHost.isHidden();
    }

    public View getView() {
        return mHost.getView();
    }

    public void setMenuVisibility(boolean menuVisible) {
        mMenuVisible = menuVisible;
        mHost.setMenuVisibility(menuVisible);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
        mHost.setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void startActivity(Intent intent) {
        mHost.startActivity(intent);
    }

    public void startActivity(Intent intent, Bundle options) {
        mHost.startActivity(intent, options);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        mHost.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mHost.startActivityForResult(intent, requestCode, options);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onAttach(Context context) {
        mCalled = true;
        Activity activity = mHost.getActivity();
        if (activity != null) {
            mCalled = false;
            onAttach(activity);
        }
    }

    @Deprecated
    public void onAttach(Activity activity) {
        mCalled = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    @Override
    public void onLowMemory() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onDetach() {
        mCalled = true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (getId() != 0 ? " id=0x" + Integer.toHexString(getId()) : "")
                + (getTag() != null ? " " + getTag() : "") + "}";
    }
}
