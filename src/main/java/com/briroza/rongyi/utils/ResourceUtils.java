package com.briroza.rongyi.utils;

import android.content.Context;

public class ResourceUtils {

    /**
     * A dimension resource's value as written in the xml (its dp/sp number, not pixels).
     */
    public static int getXmlDef(Context context, int dimenRes) {
        // Example: 16 written in the xml with scaledDensity 3 gives 48 pixels, and 48 / 3 rounds
        // back to 16.
        return Math.round(context.getResources().getDimension(dimenRes)
                / context.getResources().getDisplayMetrics().scaledDensity);
    }
}
