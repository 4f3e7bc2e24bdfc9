package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;

/**
 * The bank's (招商银行) payment page for the "url" extra, shown in a WebView. It returns no result:
 * the screen that opened it asks GETPAYSTATUS once it is back in front.
 */
public class ZsPayWebActivity extends RongYiBaseActivity {
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zs_pay_web);
        initTitleBar(R.string.zs_pay);
        web = (WebView) findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // The bank's pages follow one another inside this screen instead of opening a browser.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the bank's pages first, and leaves this screen only from the first
        // page.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; web must not be touched after this
        // call.
        web.destroy();
        super.onDestroy();
    }
}
