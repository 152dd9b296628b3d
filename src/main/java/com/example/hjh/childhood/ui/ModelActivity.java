/*
 * Previews a template page in a WebView and turns pictures the user picks into a new item built
 * from that template. initData injects the API and, after a short delay, setupWebView loads
 * AppConfig.modelUrl; each finished page triggers loadTemplatePages, which passes the token and
 * template id to the page script. Picker results arriving in onActivityResult go to uploadImages,
 * which starts one ImageUploadTask per picture. The tasks share uploadedCount and
 * uploadedFileNames, and the last success calls submitTemplate, which posts the names and opens
 * RemakeActivity. Fullscreen video from the page goes through showCustomView and hideCustomView,
 * which share three fields.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.ApplyBack;
import com.example.hjh.childhood.bean.DoTmp;
import com.example.hjh.childhood.bean.fileName;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.util.PhotoPicker;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModelActivity extends BaseActivity {
    /**
     * Filled by the inject call in initData; uploads and submitTemplate both use it, so they must
     * not run before initData.
     */
    ChildhoodApi apiService;
    @BindView(R.id.mywebview)
    WebView webView;
    @BindView(R.id.webview)
    LinearLayout webViewlayout;
    @BindView(R.id.domake)
    TextView domake;
    @BindView(R.id.usenum)
    TextView useNum;
    @BindView(R.id.more)
    ImageView more;

    /**
     * fullscreenContainer, customView and customViewCallback are set together in showCustomView
     * and cleared together in hideCustomView. A non-null customView means fullscreen video is
     * showing, which onKeyUp and showCustomView both check.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared by both addView calls, so the video fills the container and the container fills the
     * whole window.
     */
    protected static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);


    /**
     * Called by the chrome client when the page asks to show video fullscreen.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (this.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.getWindow().getDecorView();

        // The container goes straight into the window's decor view, above all activity content.
        // Its black background and touch-consuming BlockingFrameLayout keep the page underneath
        // hidden and inert.
        FrameLayout decor = (FrameLayout) this.getWindow().getDecorView();
        this.fullscreenContainer = new BlockingFrameLayout(this);
        this.fullscreenContainer.addView(view, MATCH_PARENT_PARAMS);
        decor.addView(fullscreenContainer, MATCH_PARENT_PARAMS);
        this.customView = view;
        this.setFullscreen(false);
        this.customViewCallback = callback;
    }

    private void setFullscreen(boolean enabled) {
        // true clears the fullscreen flag, false sets it
        int flags = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns at once when no fullscreen view is showing, so the chrome client may call it at any
     * time.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        // Undoes showCustomView in turn: it restores the window flag, removes the container,
        // clears the shared state, and then tells the page that the view is gone.
        setFullscreen(true);
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(this.fullscreenContainer);
        this.fullscreenContainer = null;
        this.customView = null;
        this.customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are examined; cancels and other request codes have no effect,
        // and an empty selection starts no upload.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // picture selector result
                    case 188:
                        final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (!selectList.isEmpty()) {
                            uploadImages(selectList);
                        }
                        break;

                }
                break;
        }
    }

    /**
     * The loop runs over the field uploadIndex and leaves it equal to selectList.size(). The
     * index, count and collected names are reset to 0 first, as the failure handlers also do.
     * For example, with 3 images starting from 0, tasks are created for 0, 1 and 2, and
     * uploadIndex ends at 3.
     */
    public void uploadImages(List<LocalMedia> selectList) {
        showLoading(true);
        uploadIndex = 0;
        uploadedCount = 0;
        uploadedFileNames.clear();
        // Each task receives the index value current at creation, not the field, so later
        // increments do not change which image a task reads. All tasks share the same list.
        for (; uploadIndex < selectList.size(); uploadIndex++) {
            new ImageUploadTask(this, uploadIndex, selectList).execute();
        }
    }

    /**
     * Server names for the images uploaded so far. Each name is appended when its success response
     * arrives, so the order follows response order rather than selection order.
     */
    ArrayList<String> uploadedFileNames = new ArrayList<>();
    private int uploadIndex = 0;
    /**
     * Counts successful uploads in the current batch, and submitTemplate runs when it reaches the
     * list size. For example, with 3 images the third success sees 3 == 3 and submits.
     */
    private int uploadedCount = 0;

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        setTitleBarVisible(false);
        // The Handler is bound to the thread running initData, and setupWebView runs on that
        // thread 50 ms later rather than inside initData.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setupWebView();
            }

        }, 50L);
    }

    public void setupWebView() {
        // When the useNum extra is missing, string concatenation puts the text null in front of
        // the suffix.
        useNum.setText(getIntent().getStringExtra("useNum") + "人使用");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript must be enabled for the scripts injected by loadTemplatePages to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(true);


        WebChromeClient chromeClient = new WebChromeClient() {
            // Supplies an empty full-size frame as the placeholder while video loads.
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(ModelActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks page console output as handled, so the default handling
                // never receives it.
                return true;
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancelling and returning true closes every alert() immediately, without showing
                // a dialog.
                result.cancel();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }


        };
        webView.setWebChromeClient(chromeClient);


        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests whose URL contains either of two fixed markers get an empty response
                // with no MIME type, encoding or data, so they never reach the network. All other
                // URLs load normally.
                if (url.contains("heb.wsc.wo.cn")) {
                    WebResourceResponse response = new WebResourceResponse(null, null, null);
                    return response;
                } else if (url.contains("http://218.205.68.160:8080")) {
                    WebResourceResponse response = new WebResourceResponse(null, null, null);
                    return response;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires for every page the view finishes, including pages reached through
                // goBack, so the template script is injected again each time.
                super.onPageFinished(view, url);
                //调用js
                loadTemplatePages();
            }


        };
        webView.setWebViewClient(webViewClient);
        // AppConfig.modelUrl is read at this moment, so it must already be set when setupWebView
        // runs.
        webView.loadUrl(AppConfig.modelUrl);
        domake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMakeMenu();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_model;
    }

    public void showMakeMenu() {
        // Reuses the view_more layout: its third entry is hidden, and the other two are relabelled
        // as the cloud album and local picture choices.
        View layout = LayoutInflater.from(this).inflate(
                R.layout.view_more, null);
        final DimPopupWindow popup = new DimPopupWindow(this, layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        popup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView shareclass = (TextView) layout.findViewById(R.id.shareclass);
        TextView sharecircle = (TextView) layout.findViewById(R.id.sharecircle);
        TextView share1 = (TextView) layout.findViewById(R.id.sharefridens);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        share1.setVisibility(View.GONE);
        shareclass.setText("云相册选择图片");
        shareclass.setOnClickListener(new View.OnClickListener() {//云相册
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent i = new Intent();
                // Every template extra this activity received is forwarded so that
                // ChooseAblumActivity continues with the same template; the three fixed extras are
                // added alongside them.
                i.putExtra("TmplID", getIntent().getStringExtra("TmplID"));
                i.putExtra("Name", getIntent().getStringExtra("Name"));
                i.putExtra("Cover", getIntent().getStringExtra("Cover"));
                i.putExtra("PageNum", getIntent().getIntExtra("PageNum", 0));
                i.putExtra("ApplyPage", getIntent().getStringExtra("ApplyPage"));
                i.putExtra("imageNum", getIntent().getIntExtra("imageNum", 0));
                i.putExtra("isGrowth", false);
                i.putExtra("action", 3);
                i.putExtra("isprint", false);
                startActivity(i.setClass(ModelActivity.this, ChooseAblumActivity.class));
            }
        });
        sharecircle.setText("本地选择图片");
        sharecircle.setOnClickListener(new View.OnClickListener() {//本地相册
            @Override
            public void onClick(View v) {
                popup.dismiss();
                // The limit comes from the imageNum extra and defaults to 0 when that extra is
                // absent. The same number is shown in the toast and passed to the picker.
                showToast("最多选择" + getIntent().getIntExtra("imageNum", 0) + "张");
                new PhotoPicker(ModelActivity.this);
                PhotoPicker.pickImages(getIntent().getIntExtra("imageNum", 0), "最多选择" + getIntent().getIntExtra("imageNum", 0) + "张");
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    public void loadTemplatePages() {
        String id = getIntent().getStringExtra("TmplID");
        // The token and template id are placed inside single quotes in the script text, so a
        // missing id arrives as the string null. Once getTempPages has been evaluated, the
        // callback runs audioAutoPlay with the argument player.
        webView.evaluateJavascript("javascript:getTempPages('" + AppConfig.userToken + "','" + id + "');", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                webView.loadUrl("javascript:audioAutoPlay('player')");
            }
        });
    }

    public void showShareMenu() {
        View layout = LayoutInflater.from(this).inflate(
                R.layout.view_more, null);
        final DimPopupWindow popup = new DimPopupWindow(this, layout,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        popup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Uses the same popup layout as showMakeMenu, but only the first entry and cancel stay
        // visible. The first entry keeps the layout's own text and opens ShareClassActivity with
        // the template id.
        TextView shareclass = (TextView) layout.findViewById(R.id.shareclass);
        TextView sharecircle = (TextView) layout.findViewById(R.id.sharecircle);
        TextView share1 = (TextView) layout.findViewById(R.id.sharefridens);
        TextView cancle = (TextView) layout.findViewById(R.id.cancle);
        share1.setVisibility(View.GONE);
        sharecircle.setVisibility(View.GONE);
        shareclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                Intent i = new Intent();
                i.putExtra("TmplID", getIntent().getStringExtra("TmplID"));
                startActivity(i.setClass(ModelActivity.this, ShareClassActivity.class));
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });

    }


    //按返回键 WebView 不关闭页面而是显示之前浏览的页面
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled in priority order: leave fullscreen video, otherwise step back in web
        // history, otherwise close the screen. Returning true stops super from also acting on
        // back; all other keys go to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // needRemake is a shared static flag set outside this screen, and clearing it before
        // redirecting makes the redirect happen once. The template id comes from
        // AppConfig.remakeTmplId, while the other extras are copied from this activity's intent.
        if (AppConfig.needRemake) {
            AppConfig.needRemake = false;
            Intent i = new Intent();
            i.putExtra("TmplID", AppConfig.remakeTmplId);
            i.putExtra("Name", getIntent().getStringExtra("Name"));
            i.putExtra("Cover", getIntent().getStringExtra("Cover"));
            i.putExtra("PageNum", getIntent().getIntExtra("PageNum", 0));
            i.putExtra("ApplyPage", getIntent().getStringExtra("ApplyPage"));
            i.putExtra("isGrowth", true);
            startActivity(i.setClass(ModelActivity.this, RemakeActivity.class));
            finish();
        } else {
            // With no remake pending, the page resumes. resumeTimers acts on JavaScript timers for
            // every WebView in the process, not only this one.
            webView.onResume();
            webView.resumeTimers();
        }
    }


    /**
     * Full-window host for fullscreen video. onTouchEvent always returns true, so touches that
     * reach it are consumed and never pass to the views behind it in the decor view.
     */
    static class BlockingFrameLayout extends FrameLayout {

        public BlockingFrameLayout(Context context) {
            super(context);
            this.setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent and then stopped, stripped of JavaScript,
        // history and child views before destroy, so no load or script runs against a destroyed
        // view.
        webViewlayout.removeView(webView);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
        finish();
    }

    /**
     * Sends the TmplID and uploaded server names as JSON. On success, the returned pages go into
     * AppConfig.pageUrls, and RemakeActivity opens with the new id before this activity finishes. On
     * rejection, only the message is shown.
     */
    public void submitTemplate() {
        showLoading(false);
        // Each server name is wrapped in a fileName object, so the JSON carries TmplID next to a
        // list of objects that each have a fileName field.
        List<fileName> paths = new ArrayList<>();
        for (String str : uploadedFileNames) {
            fileName f = new fileName();

            f.fileName = str;
            paths.add(f);
        }
        DoTmp t = new DoTmp();
        t.TmplID = getIntent().getStringExtra("TmplID");
        t.imagFiles = paths;
        Gson gson = new Gson();
        String s = gson.toJson(t);
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // may touch views and start activities.
        apiService.applyGrowth(s, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ApplyBack>() {
                    @Override
                    public void onNext(ApplyBack result) {
                        if (result.isSuccess) {
                            Intent i = new Intent();
                            AppConfig.pageUrls = result.data.pages;
                            AppConfig.editMode = 0; // a new book is a draft
                            i.putExtra("title", "成长册制作");
                            i.putExtra("TmplID", result.data.id);
                            i.putExtra("Name", getIntent().getStringExtra("Name"));
                            i.putExtra("Cover", getIntent().getStringExtra("Cover"));
                            i.putExtra("PageNum", getIntent().getIntExtra("PageNum", 0));
                            i.putExtra("ApplyPage", getIntent().getStringExtra("ApplyPage"));
                            i.putExtra("isGrowth", true);
                            startActivity(i.setClass(ModelActivity.this, RemakeActivity.class));
                            finish();
                        } else {
                            showToast(result.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error, loading is cleared and the exception text is shown. The
                        // uploaded names are kept, and no retry is started.
                        showLoading(false);
                        showToast("操作错误 错误信息：   " + e.toString());
                    }
                });
    }

    //在后台取得文件后上传单张图片
    class ImageUploadTask extends AsyncTask<Void, Integer, File> {
        /**
         * Picks which image in the shared images list this task handles.
         */
        private int index;
        private List<LocalMedia> images;
        private Context context;

        ImageUploadTask(Context context, int index, List<LocalMedia> images) {
            this.context = context;
            this.index = index;
            this.images = images;
        }

        @Override
        protected File doInBackground(Void... params) {
            File file = new File(images.get(index).getPath());
            return file;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(File f) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), f);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestFile);
            apiService.uploadPicture(AppConfig.userToken, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<AddVieoBack>() {
                        @Override
                        public void onNext(AddVieoBack result) {
                            // On success, the server's name for the file (result.data) is stored
                            // and the count is checked. Only the response that completes the batch
                            // calls submitTemplate.
                            if (result.isSuccess) {
                                uploadedCount++;
                                uploadedFileNames.add(result.data);
                                if (uploadedCount == images.size()) {
                                    submitTemplate();
                                }
                            } else {
                                // A rejection ends loading, shows the server message, and resets
                                // the shared counters and names, as the error path below also
                                // does.
                                showLoading(false);
                                showToast(result.msg);
                                uploadIndex = 0;
                                uploadedCount = 0;
                                uploadedFileNames.clear();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showLoading(false);
                            uploadedCount = 0;
                            uploadIndex = 0;
                            uploadedFileNames.clear();
                            showToast("上传图片错误 错误信息：   " + e.toString());
                        }
                    });
        }
    }


}
