// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge), which no registry serves:
// a WebView with a small two-way bridge of this project's own.
// - Native -> page: callHandler(name, data, callback) runs the page's handler registered with
//   WebViewJavascriptBridge.registerHandler(name, function(data, respond){...}); its respond(x)
//   comes back to the callback. Calls made before the page has loaded wait for it.
// - Page -> native: WebViewJavascriptBridge.callHandler(name, data, function(answer){...}) runs
//   the BridgeHandler registered here with registerHandler, on the main thread; its
//   CallBackFunction answer goes back to the page's function.
// The page side is the script installed when a page finishes loading (BridgeWebViewClient),
// which talks to the JavaScript interface object "JSBridgeNative" (send / respond).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    public static final String NATIVE_INTERFACE = "JSBridgeNative";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uid=1;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "if(cb){id='js_cb_'+(uid++);callbacks[id]=cb;}"
            + "JSBridgeNative.send(name,str(data),id);},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "_handleMessageFromNative:function(name,data,id){var h=handlers[name];"
            + "if(h){h(data,function(r){if(id){JSBridgeNative.respond(id,str(r));}});}},"
            + "_handleResponseFromNative:function(id,data){var cb=callbacks[id];"
            + "if(cb){delete callbacks[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<String> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pageLoaded;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_INTERFACE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = "";
        if (callBack != null) {
            callbackId = "native_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, callBack);
        }
        String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data == null ? "" : data) + ","
                + JSONObject.quote(callbackId) + ");";
        if (pageLoaded) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    void onPageStarted() {
        pageLoaded = false;
    }

    void onPageLoaded() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
        pageLoaded = true;
        List<String> queued = new ArrayList<>(pending);
        pending.clear();
        for (String script : queued) {
            evaluateJavascript(script, null);
        }
    }

    private void respondToPage(String callbackId, String data) {
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        evaluateJavascript("window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleResponseFromNative("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data == null ? "" : data) + ");", null);
    }

    /** The page's way in; its methods are called on the page's thread and run on the main one. */
    public class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            respondToPage(callbackId, answer);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = responseCallbacks.remove(callbackId);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
