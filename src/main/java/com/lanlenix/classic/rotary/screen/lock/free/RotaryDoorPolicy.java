/*
 * Activity that shows the privacy policy web page in a WebView from its layout, with JavaScript
 * enabled so the page's scripts can run.
 */
package com.lanlenix.classic.rotary.screen.lock.free;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class RotaryDoorPolicy extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.royaldoorpolicy);
        WebView mWebView = findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl("https://privacy-policy.example/home");
    }
}
