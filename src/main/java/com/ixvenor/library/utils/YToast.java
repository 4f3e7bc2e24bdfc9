package com.ixvenor.library.utils;

import android.widget.Toast;

/**
 * The library's one shared toast; dismiss() hides it and does nothing when none is shown.
 */
public class YToast {

    private static Toast sToast;

    public static void dismiss() {
        if (sToast != null) {
            sToast.cancel();
            // Cleared after cancel, so later calls do nothing until a new toast is stored.
            sToast = null;
        }
    }
}
