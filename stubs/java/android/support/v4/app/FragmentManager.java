// Stand-in for the support-v4 FragmentManager, which no registry serves in a usable version:
// a thin wrapper over the framework's android.app.FragmentManager of the host activity.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment f = framework.findFragmentByTag(tag);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    public Fragment findFragmentById(int id) {
        android.app.Fragment f = framework.findFragmentById(id);
        return f instanceof Fragment ? (Fragment) f : null;
    }

    public boolean executePendingTransactions() {
        return framework.executePendingTransactions();
    }
}
