// Part of the support-v4 stand-in, not a class of the support library: the framework fragment
// that carries one support Fragment stand-in. The activity's (or a parent's) framework
// FragmentManager adds, shows, hides, attaches and drives it, and it passes each lifecycle call,
// hidden change and activity result on to the support fragment. It is public with a no-arg
// constructor, as the framework requires; when the framework re-creates it from saved state it
// re-creates the support fragment from the class name and arguments kept in its own arguments.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HostFragment extends android.app.Fragment {
    private static final String CLASS_KEY = "android:support:fragment";
    private static final String ARGS_KEY = "android:support:arguments";

    Fragment fragment;

    public HostFragment() {
    }

    HostFragment(Fragment fragment) {
        this.fragment = fragment;
        Bundle args = new Bundle();
        args.putString(CLASS_KEY, fragment.getClass().getName());
        setArguments(args);
    }

    void setFragmentArguments(Bundle fragmentArgs) {
        getArguments().putBundle(ARGS_KEY, fragmentArgs);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (fragment == null) {
            Bundle args = getArguments();
            fragment = Fragment.instantiate(context, args.getString(CLASS_KEY), args.getBundle(ARGS_KEY));
            fragment.mHost = this;
        }
        fragment.mCalled = false;
        fragment.onAttach(context);
        check("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment.mCalled = false;
        fragment.onCreate(savedInstanceState);
        check("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fragment.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragment.mCalled = false;
        fragment.onActivityCreated(savedInstanceState);
        check("onActivityCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        fragment.mCalled = false;
        fragment.onViewStateRestored(savedInstanceState);
        check("onViewStateRestored");
    }

    @Override
    public void onStart() {
        super.onStart();
        fragment.mCalled = false;
        fragment.onStart();
        check("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment.mCalled = false;
        fragment.onResume();
        check("onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragment.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fragment.mCalled = false;
        fragment.onConfigurationChanged(newConfig);
        check("onConfigurationChanged");
    }

    @Override
    public void onPause() {
        super.onPause();
        fragment.mCalled = false;
        fragment.onPause();
        check("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        fragment.mCalled = false;
        fragment.onStop();
        check("onStop");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        fragment.mCalled = false;
        fragment.onLowMemory();
        check("onLowMemory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragment.mCalled = false;
        fragment.onDestroyView();
        check("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment.mCalled = false;
        fragment.onDestroy();
        check("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragment.mCalled = false;
        fragment.onDetach();
        check("onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        fragment.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void check(String method) {
        if (!fragment.mCalled) {
            // The support library reports a missing super call with SuperNotCalledException; here
            // it is an IllegalStateException, so code that catches the former does not catch this.
            throw new IllegalStateException("Fragment " + fragment + " did not call through to super." + method + "()");
        }
    }
}
