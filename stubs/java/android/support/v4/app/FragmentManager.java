// Stand-in for the support-v4 FragmentManager, which no registry serves in a usable version:
// a thin wrapper over a framework android.app.FragmentManager (the host activity's, or a
// fragment's child manager), whose framework fragments are the HostFragments that carry the
// support fragments.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;
    /** Support tags get a prefix in the shared framework manager, so they never meet a framework fragment's tag. */
    static final String TAG_PREFIX = "support:";

    static String tag(String tag) {
        return tag == null ? null : TAG_PREFIX + tag;
    }

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        return unwrap(framework.findFragmentByTag(tag(tag)));
    }

    public Fragment findFragmentById(int id) {
        return unwrap(framework.findFragmentById(id));
    }

    public boolean executePendingTransactions() {
        return framework.executePendingTransactions();
    }

    private static Fragment unwrap(android.app.Fragment f) {
        return f instanceof HostFragment ? ((HostFragment) f).fragment : null;
    }
}
