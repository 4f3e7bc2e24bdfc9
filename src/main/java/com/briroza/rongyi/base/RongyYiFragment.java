package com.briroza.rongyi.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class RongyYiFragment extends Fragment {
}
