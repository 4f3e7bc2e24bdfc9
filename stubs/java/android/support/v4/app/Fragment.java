// Stand-in for the support-v4 Fragment, which no registry serves in a version that has
// onAttach(Context) and getContext(): it is the framework's own android.app.Fragment, so the
// activity's framework FragmentManager runs its whole lifecycle (getActivity, getArguments,
// onAttach(Context), getContext, onCreateView, onHiddenChanged, setUserVisibleHint, ...).
// getFragmentManager()/getChildFragmentManager() stay the framework's (final there): code that
// needs the support manager uses the host FragmentActivity's getSupportFragmentManager().
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
