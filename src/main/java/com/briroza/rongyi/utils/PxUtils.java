package com.briroza.rongyi.utils;

import android.content.Context;

public class PxUtils {

    /**
     * The pixel size of a dimension resource.
     */
    public static int dipToPx(Context context, int dimenRes) {
        // The size is rounded to whole pixels. A non-zero size never comes out as 0.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
