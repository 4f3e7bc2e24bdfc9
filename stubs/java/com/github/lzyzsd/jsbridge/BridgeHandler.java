// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge), which no registry serves:
// native code run when the page calls a handler by name; it answers through the function.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
