/*
 * Hosts a single WebView from fragment_web and does no setup in initViews. onDestroy removes the
 * WebView's child views and destroys it before the base class teardown runs.
 */
package com.example.hjh.childhood.ui.fragment;

import android.webkit.WebView;

import butterknife.BindView;

import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseFragment;

public class WebFragment extends BaseFragment {

    @BindView(R.id.webView)
    public WebView webView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initViews() {

    }
    @Override
    public void onDestroy() {
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
