package com.briroza.rongyi.utils;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the pages hosted with the JS bridge; screens override onReceivedTitle to show
 * the page title.
 */
public class JSBridgeWebChromeClient extends WebChromeClient {
}
