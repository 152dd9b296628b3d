/*
 * Loads a page from the server into a WebView and adds text or image elements to it through
 * JavaScript calls. Both add buttons first call the page's back() and use its result to pick a
 * target id, then call addText or addImage with that id. The text comes from a dialog, while the
 * image is a fixed URL. The chrome client consumes console messages and cancels alerts, so neither
 * reaches the user.
 */
package com.example.hjh.childhood.ui;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.jsbback.ImageBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.DateUtil;

import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseModelActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    WebView webView;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.addtext)
    RelativeLayout addtext;
    @BindView(R.id.addimg)
    RelativeLayout addimg;
    @Inject
    ChildhoodApi apiService;
    List<String> items = new ArrayList<>();
    /**
     * Result of the latest back() call made by the image button, replaced on each tap.
     */
    ImageBack imageBack;
    String pendingText = "";

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        setTitleBarVisible(false);
        initWebView();
    }

    public void initWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);              //支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        // The evaluateJavascript calls in the click handlers need JavaScript enabled to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//页面适应屏幕系统
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);//是否使用本地缓存,true为使用本地缓存
        webView.setWebChromeClient(new WebChromeClient() {
            // Returning true marks each console message handled, so WebView does not log it
            // itself.
            public boolean onConsoleMessage(ConsoleMessage cm) { return true; }
            // Cancelling the result and returning true dismisses every alert without showing a
            // dialog, letting the page's script continue.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                result.cancel();
                return true;
            }
        });
        // The server address resource is prefixed as-is, with no separator added.
        webView.loadUrl(getString(R.string.ServerIp) + "childhood/production.html");
        addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new input field is built per tap and read only when the dialog is confirmed.
                final EditText input=new EditText(ChooseModelActivity.this);
                new AlertDialog.Builder(ChooseModelActivity.this).setTitle("请输入文字内容").setView(input).setCancelable(true).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks the page for the current target; evaluateJavascript hands back its
                        // return value JSON-encoded.
                        webView.evaluateJavascript("javascript:back()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // The quotes are stripped and the first comma-separated field
                                // kept: a returned string 12,34 arrives as "12,34" and yields id
                                // 12.
                                String id=value.replace("\"","").split(",")[0];
                                showToast("get id back: "+id);
                                // the entered text is passed as an escaped JS string literal
                                webView.evaluateJavascript("javascript:addText("+JSONObject.quote(id)+","+JSONObject.quote(input.getText().toString())+")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        showToast("js addtext back: "+value);
                                    }
                                });
                            }
                        });
                    }
                }).setNegativeButton("取消",null).show();
            }
        });
        addimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.evaluateJavascript("javascript:back()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Gson gson=new Gson();
                        // Parses the decoded back() result into ImageBack; a null result ends the
                        // tap without calling addImage.
                        imageBack=gson.fromJson(DateUtil.decodeJsValue(value),ImageBack.class);
                        if(imageBack==null){
                            return;
                        }
                        showToast(imageBack.id);
                        // imageBack.id is written into the script as raw text, while the fixed
                        // image URL is quoted as a JS string; the script's result is ignored.
                        webView.evaluateJavascript("javascript:addImage("+imageBack.id+","+JSONObject.quote("https://ss3.baidu.com/9fo3dSag_xI4khGko9WTAnF6hhy/image/h%3D300/sign=ed84f4d0c4fcc3ceabc0cf33a244d6b7/cefc1e178a82b901e004bbc17f8da9773812ef93.jpg")+")", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    }
                });
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_model;
    }
}
