// Stand-in for the support-v7 AppCompatActivity, which no registry serves: the support-v4
// FragmentActivity stand-in (a plain Activity); callers use only Activity members.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity, unlike AppCompatActivity, which supplies an action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
