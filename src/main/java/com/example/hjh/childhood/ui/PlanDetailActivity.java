/*
 * Shows the page at AppConfig.planUrl in a WebView with JavaScript on, zoom off and wide-viewport
 * fitting. Link navigation stays inside the view. Any request whose URL contains either of two
 * fixed substrings gets an empty response instead of a network load.
 */
package com.example.hjh.childhood.ui;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class PlanDetailActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    @Override
    public void initData() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(false);
        //调整到适合webview大小
        webSettings.setUseWideViewPort(true);
        // 尺寸调整到适合webview大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        /*放开图片显示*/
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Returning false from both overloads lets the WebView load the link itself instead of
        // handing it to another app. The two overloads cover older and newer API levels.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            // Requests to these hosts get an empty response instead of being loaded
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Matching is by substring anywhere in the URL, so a URL carrying this text only
                // in its query string also matches. A response with null type, encoding and data
                // stream gives the page nothing for that resource.
                if (url.contains("store.example")) {
                    WebResourceResponse response = new WebResourceResponse(null, null, null);
                    return response;
                }
                if(url.contains("http://203.0.113.7:8080")){
                    WebResourceResponse response = new WebResourceResponse(null, null, null);
                    return response;
                }
                // On newer API levels the default request-object overload forwards to this String
                // version, so the filter applies there as well.
                return super.shouldInterceptRequest(view, url);
            }
        });
        // The client and settings are set first, so the very first load already goes through them.
        webview.loadUrl(AppConfig.planUrl);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_detail;
    }

    public void submit(View view) {
    }
}
