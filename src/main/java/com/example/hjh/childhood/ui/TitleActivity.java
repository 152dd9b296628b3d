/*
 * Shows a web page: initData, which BaseActivity.onCreate runs after the layout is set, finds the
 * views, configures the WebView and starts the load, and keeps the WebView in a field that
 * onBackPressed and onDestroy then use.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

/**
 * Web page screen: loads the "url" extra in a WebView under the "title" extra. Links open inside
 * the page, and back steps through the page history before closing the screen.
 */
public class TitleActivity extends BaseActivity {

    private WebView webview;

    @Override
    public int getLayoutId() {
        return R.layout.activity_title;
    }

    @Override
    public void initData() {
        TextView titletext = (TextView) findViewById(R.id.titletext);
        webview = (WebView) findViewById(R.id.webview);
        titletext.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport with overview mode lays the page out at its own width and then zooms out
        // so it fits the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the new URL itself instead of passing it
                // to another app.
                return false;
            }
        });
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first, then super.onDestroy closes the loading dialog and
        // removes this screen from BaseActivity's list.
        webview.destroy();
        super.onDestroy();
    }
}
