/*
 * Hosts a BridgeWebView page given by the "url" extra and exposes native handlers that the page
 * calls by name: login, stored address, auth check, closing the screen and the back mode. onCreate
 * reads the extras and wires the title bar's left button. initJSBridge then configures the
 * WebView, registers the handlers and finally loads the URL. The isClose flag, set by the page
 * through TurnToAPP, decides whether that button steps back through web history or finishes the
 * activity. Page titles from the WebView overwrite the title bar text.
 */
package com.briroza.rongyi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.utils.JSBridgeWebChromeClient;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;

public class H5Activity extends RongYiBaseActivity {

  private String title;
  private String url;
  BridgeWebView webView;
  /**
   * Changed only by the TurnToAPP handler. While it is true, the back button finishes the activity
   * even when the WebView has history.
   */
  private boolean isClose;
  public static final int TYPE_PAYMENT = 3; //支付
  public static final int TYPE_BOOK = 4;//我的预定
  public static final int TYPE_STATEMENT = 2;//结算单
  public static final int TYPE_PAY_CLAUSE = 5;
  public static final int TYPE_SERVICE_PHONE = 6;//服务电话
  public static final int TYPE_DELIVERY = 7;//配送
  public static final int TYPE_QUICK_INQUIRY = 8;//快速问诊

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_h5);
    initData();
    initJSBridge();
  }

  private void initData() {
    title = getIntent().getStringExtra("title");
    url = getIntent().getStringExtra("url");
    // The bar starts with an empty title, and JSWCClient later sets it from the loaded page.
    initTitleBar(0, "");
    mTitleBar.addLeftTextClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // webView is assigned in initJSBridge after this listener is set, but the listener only
        // runs on a later tap. Example: after two page navigations with isClose false, two taps go
        // back and a third finishes; once TurnToAPP sends "true", the first tap finishes.
        if (!isClose && webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
      }
    });
    LogUtils.i("url " + url);
  }

  @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
  private void initJSBridge() {
    webView = (BridgeWebView) findViewById(R.id.webView);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    webSettings.setDomStorageEnabled(true);
    // The app's cache directory serves as both the database path and the app cache path.
    String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
    webSettings.setDatabasePath(appCacheDir);
    webSettings.setAppCachePath(appCacheDir);
    webSettings.setAllowFileAccess(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setBuiltInZoomControls(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setSavePassword(true);
    webSettings.setSaveFormData(true);
    webSettings.setGeolocationEnabled(true);
    webView.requestFocus();
    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    webView.setWebChromeClient(new JSWCClient());
    webView.setWebViewClient(new JSWBCLient(webView));
    // Sent before loadUrl, and the reply callback does nothing.
    webView.callHandler("getToken", UserUtil.getToken(context), new CallBackFunction() {
      @Override public void onCallBack(String data) {
      }
    });
    webView.registerHandler("goToLogin", new BridgeHandler() {
      @Override public void handler(String data, CallBackFunction function) {//去登录
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
      }
    });
    webView.registerHandler("getAddress", new BridgeHandler() {
      @Override public void handler(String data, CallBackFunction function) {//获取地址
        // Builds the reply as fastjson JSON from the region names and codes stored in rongYiSp,
        // then returns it through the bridge callback.
        JSONObject json = new JSONObject();
        json.put("city", rongYiSp.getCity());
        json.put("cityId", rongYiSp.getCityCode());
        json.put("province", rongYiSp.getProvince());
        json.put("provinceId", rongYiSp.getProvinceCode());
        json.put("area", rongYiSp.getDistrict());
        json.put("areaId", rongYiSp.getDistrictCode());
        function.onCallBack(json.toString());
      }
    });
    webView.registerHandler("TurnToAPP", new BridgeHandler() {
      @Override public void handler(String data, CallBackFunction function) {
        // Any value other than the exact string "true", null included, sets isClose to false.
        if ("true".equals(data)) {
          isClose = true;
        } else {
          isClose = false;
        }
      }
    });
    webView.registerHandler("checkUserAuthState", new BridgeHandler() {
      @Override public void handler(String data, CallBackFunction function) {//校验用户是否认证
        User user = UserUtil.getUser(context);
        // A stored user whose approved status is not "2" gets the name-auth dialog and the reply
        // "0". No stored user, or status "2", replies "1".
        if (user != null && !user.getApprovedStatus().equals("2")) {
          NameAuthUtil.showDialog(context);
          function.onCallBack("0");
        } else {
          function.onCallBack("1");
        }
      }
    });
    webView.registerHandler("goBackApp", new BridgeHandler() {
      @Override public void handler(String data, CallBackFunction function) {//返回app
        finish();
      }
    });
    // Loading comes last, so every handler is registered before the page runs.
    webView.loadUrl(url);
  }

  class JSWCClient extends JSBridgeWebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // Each title the page reports replaces the title bar text.
      mTitleBar.setTitleText(title);
    }
  }

  class JSWBCLient extends BridgeWebViewClient {

    public JSWBCLient(BridgeWebView webView) {
      super(webView);
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels the load instead of proceeding.
      handler.cancel();
    }
  }
}
