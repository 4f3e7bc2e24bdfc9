// Stand-in for the Tencent AV SDK (com.tencent.av.sdk), which no registry serves: result codes
// of its calls. The stand-in's calls always answer AV_OK.
package com.tencent.av.sdk;

public class AVError {
    public static final int AV_OK = 0;
    public static final int AV_ERR_FAILED = 1;
}
