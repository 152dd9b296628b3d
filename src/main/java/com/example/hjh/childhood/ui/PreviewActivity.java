/*
 * Shows a web page in a WebView and drives it from Java. initData builds and configures the
 * WebView and loads AppConfig.baseUrl with top=20; each finished page load then calls
 * loadGrowthPages, which runs the page's getGrowthPages script with the user token and the
 * intent's "id" extra and then starts its audio. The page reports back through JavaScript alerts,
 * which are intercepted instead of shown: "success" sets AppConfig.finishRequested and closes the
 * activity, and "fail" shows a toast. The two buttons ask for a name and pass it to saveName with
 * option 1 or 0.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;

import javax.inject.Inject;

public class PreviewActivity extends BaseActivity {
    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.webview)
    LinearLayout webViewlayout;
    @BindView(R.id.domake)
    TextView domake;
    @BindView(R.id.save)
    TextView save;
    /**
     * Created in code rather than bound, so it exists only after initData has run, and onDestroy
     * relies on that.
     */
    WebView webView;
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().visit(this);
        webView=new WebView(this);
        // Added to the bound container at full width and height, so the page fills whatever area
        // the layout gives that container.
        webViewlayout.addView(webView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setLoadsImagesAutomatically(true);
        // JavaScript is required: loadGrowthPages calls the page's getGrowthPages and
        // audioAutoPlay functions, and the page answers through alert().
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);      //将图片调整到适合webview的大小
        ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        ws.setDomStorageEnabled(true); //开启本地存储
        ws.setMediaPlaybackRequiresUserGesture(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including any later navigation inside the
                // WebView, so the data script is sent again each time.
                loadGrowthPages();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                // Returning true marks each console message as handled, so the WebView does not
                // write it to its own log output.
                return true;

            }



            @Override

            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                // A JsResult must be confirmed or cancelled, or the page's alert() call stays
                // blocked waiting for an answer; cancelling first ends it whatever the message is,
                // and any message other than the two below is otherwise ignored.
                result.cancel();
                if(message.equals("success")){
                    AppConfig.finishRequested=true;
                    finish();
                }else if(message.equals("fail")){
                    showToast("提交失败");

                }
                return true; // 返回false显示alert，true不显示。
            }
        });
        webView.loadUrl(AppConfig.baseUrl+"?top=20");


        domake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input=new EditText(PreviewActivity.this);
                new AlertDialog.Builder(PreviewActivity.this).setTitle("给你的成长册取个名字吧")
                        .setView(input)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the exact empty string is refused; a name made only of
                                // spaces passes through unchanged.
                                if(input.getText().toString().equals("")){
                                    showToast("名字不可以为空哦");
                                }else{
                                    // domake sends option 1 and save sends option 0; otherwise the
                                    // two dialogs behave the same.
                                    saveName(1,input.getText().toString());
                                }
                            }
                        }).setNegativeButton("取消",null).show();

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText input=new EditText(PreviewActivity.this);
                new AlertDialog.Builder(PreviewActivity.this).setTitle("给你的成长册取个名字吧")
                        .setView(input)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(input.getText().toString().equals("")){
                                    showToast("名字不可以为空哦");
                                }else{
                                    saveName(0,input.getText().toString());
                                }
                            }
                        }).setNegativeButton("取消",null).show();

            }
        });


    }
    public void saveName(int option,String s){
    }
    public void loadGrowthPages(){
        // The token and the "id" extra are pasted into the script as quoted text; with no "id"
        // extra, getStringExtra gives null and the script receives the text null.
        webView.evaluateJavascript("javascript:getGrowthPages('" + AppConfig.userToken + "','"+getIntent().getStringExtra("id")+"')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                // evaluateJavascript delivers the script's return value encoded as a JSON string,
                // which is why the Object is cast to String.
                handleResult((String)o);
            }

            private void handleResult(String s) {


            }
        });
       webView.loadUrl("javascript:audioAutoPlay('player')");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }
    @Override
    protected void onDestroy() {
        // Done before super.onDestroy, while the activity still exists; destroy must be the last
        // call made on this WebView.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }
}
