package com.ixvenor.library.utils;

import android.content.res.Resources;

/**
 * Unit conversion against the system display metrics (no Context needed).
 */
public class DimUtils {

    public static float dipToPx(int dp) {
        // The result is not rounded, e.g. 3 dp at density 1.5 gives 4.5 px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
