// Stand-in for the Tencent QAL SDK's QalService (com.tencent.qalsdk), which no registry serves:
// only its static application Context is used (set by the app at start).
package com.tencent.qalsdk.service;

import android.content.Context;

public class QalService {
    public static Context context;
}
