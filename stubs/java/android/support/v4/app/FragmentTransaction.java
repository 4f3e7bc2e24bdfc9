// Stand-in for the support-v4 FragmentTransaction, which no registry serves in a usable
// version: each call is passed to the framework's android.app.FragmentTransaction, with the
// framework HostFragment that carries the support fragment.
package android.support.v4.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        // The tag goes into the framework manager with FragmentManager.TAG_PREFIX added, so a
        // framework lookup by the plain tag finds nothing, unlike the support library, which
        // stores the tag as given.
        framework.add(containerViewId, fragment.mHost, FragmentManager.tag(tag));
        return this;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment.mHost, FragmentManager.tag(tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        framework.add(containerViewId, fragment.mHost);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        framework.replace(containerViewId, fragment.mHost);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        framework.replace(containerViewId, fragment.mHost, FragmentManager.tag(tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        framework.remove(fragment.mHost);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        framework.show(fragment.mHost);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        framework.hide(fragment.mHost);
        return this;
    }

    public FragmentTransaction attach(Fragment fragment) {
        framework.attach(fragment.mHost);
        return this;
    }

    public FragmentTransaction detach(Fragment fragment) {
        framework.detach(fragment.mHost);
        return this;
    }

    public int commit() {
        return framework.commit();
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }

    public void commitNowAllowingStateLoss() {
        framework.commitNowAllowingStateLoss();
    }
}
