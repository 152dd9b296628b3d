/*
 * Displays one growth album in a WebView and wraps editing, printing, sharing and deletion around
 * it. The page comes from AppConfig.templateUrl. Once it finishes, its getGrowthPages function
 * receives the user token and the album id. The page reports taps back through the WebJsBridge
 * registered as "childhood", which can open a popup video player. Intent extras "task" and
 * "fstate" choose the buttons and whether the main one opens the editor or the print dialog. The
 * print dialog and loadPrintStyles share the styleId and price fields, and all network calls run
 * on an io thread with results delivered on the main thread.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PrintStyleAdapter;
import com.example.hjh.childhood.bean.Dom;
import com.example.hjh.childhood.bean.HtmlVideo;
import com.example.hjh.childhood.bean.ListDetail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.Tag;
import com.example.hjh.childhood.bean.resultback.ListStringBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.bean.resultback.URLBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.util.StringUtil;
import com.example.hjh.childhood.util.ShareHelper;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookActivity extends BaseActivity {

    /**
     * Container of the WebView; onDestroy detaches the WebView from it before destroying it.
     */
    @BindView(R.id.webview)
    LinearLayout webViewlayout;
    @BindView(R.id.mywebview)
    WebView webView;
    @BindView(R.id.domake)
    Button domake;
    @BindView(R.id.doedit)
    Button doedit;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.description)
    TextView description;

    public class WebJsBridge {
        Context context;
        int playCount=0;

        public WebJsBridge(Context context) {
            this.context = context;
        }


        /**
         * Called from page script off the UI thread. The message is wrapped in braces after
         * StringUtil.toJsonBody and parsed as Dom, then Tag, then HtmlVideo. Only a message whose
         * dom is "cmp" and whose tag is "VIDEO" leads to any action. Malformed JSON raises
         * JsonSyntaxException, which is caught and dropped, so such messages are ignored; no other
         * exception is caught.
         */
        @JavascriptInterface
        public void showMsg(final String message) {
                    try {
                        if (new Gson().fromJson("{"+ StringUtil.toJsonBody(message)+"}", Dom.class).dom.equals("cmp")) {
                            if (new Gson().fromJson("{"+ StringUtil.toJsonBody(message)+"}", Tag.class).tag.equals("VIDEO")) {
                                // The thread does nothing but post to the main looper, where the
                                // popup and every WebView call must run.
                                Thread thread=new Thread(){
                                     @Override
                                    public void run() {
                                         new Handler(Looper.getMainLooper()).post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // Parsed again here for videoUrl, which feeds the
                                                 // player, and id, which is passed to the page.
                                                 HtmlVideo video = new Gson().fromJson("{"+StringUtil.toJsonBody(message)+"}", HtmlVideo.class);
                                                 // Order on the main thread: the popup opens, the
                                                 // page gets audioPlaying(1), then videoPlay with the
                                                 // video id, then audioPlaying(1) again once
                                                 // videoPlay has returned; all script results are
                                                 // ignored.
                                                 showVideoDialog(video.videoUrl);
                                                 webView.evaluateJavascript("javascript:audioPlaying(1)", new ValueCallback() {
                                                     @Override
                                                     public void onReceiveValue(Object o) {

                                                     }
                                                 });
                                                 // jsString quotes the id, so an id of 12 yields the
                                                 // call videoPlay("12").
                                                 webView.evaluateJavascript("javascript:videoPlay(" + jsString(video.id) + ")", new ValueCallback<String>() {
                                                     @Override
                                                     public void onReceiveValue(String value) {
                                                         webView.evaluateJavascript("javascript:audioPlaying(1)", new ValueCallback() {
                                                             @Override
                                                             public void onReceiveValue(Object o) {

                                                             }
                                                         });
                                                     }
                                                 });
                                                 playCount++;
                                             }
                                         });
                                    }
                                };
                                    thread.start();

                            }
                        }
                    } catch (com.google.gson.JsonSyntaxException e) {

                    }
        }
    }

    /**
     * Filled by the app component in initData. Every request here goes through it (page ids, share
     * info, deletion, print sizes, order lines), so it must be injected before any listener can
     * fire.
     */
    ChildhoodApi service;

    /**
     * Non-null only while a full-screen view supplied by WebChromeClient is shown; hideCustomView
     * and the back key test it.
     */
    private View customView;
    /**
     * Wrapper added to the window's decor view and removed again in hideCustomView.
     */
    private FrameLayout customViewContainer;
    /**
     * Told via onCustomViewHidden when the full-screen view goes away.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book;
    }

    @Override
    public void initData() {
        // Must come first, because injection fills service.
        MyApplication.getInstance().getAppComponent().inject(this);
        setTitleBarVisible(false);
        // initWebView runs 50 ms later on this thread's looper. Settings, button listeners and the
        // first page load therefore all happen after initData has returned, and taps before then
        // find no listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebView();
            }
        }, 50);

    }

    /**
     * One shared MATCH_PARENT params object, used both for the view inside the full-screen
     * container and for the container inside the decor view.
     */
    protected static final FrameLayout.LayoutParams fullLayoutParams =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * If a custom view is already showing, the new one is refused: its callback is told it is
     * hidden and the current one is torn down too, so nothing stays full screen. Otherwise the
     * view is wrapped in a ModelActivity.BlockingFrameLayout and laid over the whole window
     * through the decor view. Its view, container and callback are kept for hideCustomView.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        if (customView != null) {
            callback.onCustomViewHidden();
            hideCustomView();
            return;
        } else {
            // The decor view is cast to FrameLayout so the container can sit above the whole
            // activity layout.
            FrameLayout mDecor = (FrameLayout) getWindow().getDecorView();
            ModelActivity.BlockingFrameLayout fullscreenContainer = new ModelActivity.BlockingFrameLayout(this);
            fullscreenContainer.addView(view, fullLayoutParams);
            mDecor.addView(fullscreenContainer, fullLayoutParams);
            customViewContainer = fullscreenContainer;
            customView = view;
            setFullscreen(false);
            customViewCallback = callback;
        }

    }

    // quoted and escaped JavaScript string literal for the given value
    private static String jsString(Object value) {
        // String.valueOf turns null into the text null, so jsString(null) gives "null" as a
        // JavaScript string, not a JavaScript null. Gson escapes quotes and backslashes inside the
        // value.
        return new Gson().toJson(String.valueOf(value));
    }

    // true clears the window's fullscreen flag, false sets it
    private void setFullscreen(boolean enabled) {
        int flags = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The mask confines the change to the FLAG_FULLSCREEN bit, so every other window flag
        // keeps its value.
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing when no custom view is shown. Fields are cleared before onCustomViewHidden
     * runs, so if that callback leads back here, the null check ends the call at once.
     * customViewCallback is set by showCustomView whenever customView is.
     */
    private void hideCustomView() {

        if (customView != null) {
            setFullscreen(true);
            ((FrameLayout) getWindow().getDecorView()).removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Reads the album id into bookId first, which loadPrintStyles needs. The print button that
     * leads there is wired later in this method, so the id is set by then.
     */
    public void initWebView() {
        bookId = getIntent().getStringExtra("id");
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript must be on for the bridge and for every evaluateJavascript call and
        // javascript: URL used here.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Media started by the page without a user gesture will not play.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        // Page script reaches showMsg as childhood.showMsg(...).
        webView.addJavascriptInterface(new WebJsBridge(BookActivity.this), "childhood");
        // Console messages are swallowed (returning true marks them handled) and alerts are
        // cancelled without a dialog; full-screen requests go to showCustomView and
        // hideCustomView.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }

            // An empty full-size frame, so nothing is drawn while a video loads.
            @Override
            public View getVideoLoadingProgressView() {
                FrameLayout frameLayout = new FrameLayout(BookActivity.this);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
                return frameLayout;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                webView.evaluateJavascript("javascript:getGrowthPages(" + jsString(AppConfig.userToken) + "," + jsString(getIntent().getStringExtra("id")) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        webView.loadUrl("javascript:audioAutoPlay('player')");
                    }
                });
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (url.contains("heb.wsc.wo.cn")) {
                    return new WebResourceResponse(null, null, null);
                } else if (url.contains("http://218.205.68.160:8080")) {
                    return new WebResourceResponse(null, null, null);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }
        });

        // The album id and token reach the page only later, in onPageFinished.
        webView.loadUrl(AppConfig.templateUrl);

        // Mode comes from intent extras. "task" (true when absent) shows only the main button,
        // which opens the editor. Otherwise "fstate" (0 when absent) picks draft mode with
        // editMode 0 and the editor; any other value gives editMode 1, the edit button and the
        // print dialog. For example, task false with fstate 2 gives print mode. In task mode
        // AppConfig.editMode keeps whatever value it had.
        if (getIntent().getBooleanExtra("task", true)) {
            doedit.setVisibility(View.GONE);
            domake.setText("制作");
            description.setText("班级成长册");
            domake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEditor();
                }
            });
        } else {
            if (getIntent().getIntExtra("fstate", 0) == 0) {//草稿
                domake.setText("编辑");
                doedit.setVisibility(View.GONE);
                AppConfig.editMode = 0;
                domake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditor();
                    }
                });
                description.setText("草稿");
            } else {
                AppConfig.editMode = 1;
                doedit.setVisibility(View.VISIBLE);
                domake.setText("打印");
                domake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPrintDialog();
                    }
                });
                description.setText("个人成长册");
            }
        }


        // Wired in every mode, but the button is visible only when fstate is nonzero.
        doedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });


    }

    /**
     * Loads the page ids into AppConfig.pageUrls before RemakeActivity starts, then finishes
     * this activity so back does not return here. On failure the server message is shown and the
     * activity stays.
     */
    public void openEditor() {
        // The album id and token go to getPageIds on an io thread; the result is handled on the
        // main thread, where RemakeActivity may be started.
        service.getPageIds(getIntent().getStringExtra("id"), AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ListStringBack>() {
                    @Override
                    public void onNext(ListStringBack value) {
                        if (value.isSuccess) {
                            AppConfig.pageUrls = value.data;
                            Intent intent = new Intent();
                            // Both extras are copied from this activity's intent; either is null
                            // if it was absent.
                            intent.putExtra("TmplID", getIntent().getStringExtra("id"));
                            intent.putExtra("Name", getIntent().getStringExtra("Name"));
                            startActivity(intent.setClass(BookActivity.this, RemakeActivity.class));
                            finish();
                        } else {
                            showToast(value.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to ResultSubscriber; the activity stays open.
                        super.onError(e);
                    }
                });
    }

    /**
     * Plays url in a centred full-width popup. Playback starts 500 ms after setup, and the control
     * view and the player's fullscreen button are hidden so the video stays in the popup.
     * Dismissing the popup, by the close icon or any other way, releases all players and calls
     * audioEnded in the page, following the audioPlaying calls made by showMsg.
     */
    public void showVideoDialog(final String url) {
        final View view = LayoutInflater.from(BookActivity.this).inflate(R.layout.view_showvideo, null);

        final DimPopupWindow dialog = new DimPopupWindow(BookActivity.this, view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        final cn.jzvd.JZVideoPlayerStandard mediaPlayer = ((cn.jzvd.JZVideoPlayerStandard) view.findViewById(R.id.videoview));
        ImageView close = (ImageView) view.findViewById(R.id.close);
        mediaPlayer.setUp(url, 0, "");
        mediaPlayer.changeUiToNormal();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.startVideo();
            }
        }, 500);
        mediaPlayer.dissmissControlView();
        mediaPlayer.fullscreenButton.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                mediaPlayer.release();
                webView.loadUrl("javascript:audioEnded()");
            }
        });
    }


    /**
     * Bottom popup with share and delete items: the class-share item is hidden, and delete and two
     * separators are shown. Share items get listeners only once getShareInfo succeeds, so before
     * that, or after a failed request, tapping them does nothing.
     */
    public void showMoreMenu() {
        final View view = LayoutInflater.from(BookActivity.this).inflate(R.layout.view_more, null);

        final DimPopupWindow dialog = new DimPopupWindow(BookActivity.this, view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView shareClass = (TextView) view.findViewById(R.id.shareclass);
        TextView shareFridens = (TextView) view.findViewById(R.id.sharefridens);
        TextView shareCircle = (TextView) view.findViewById(R.id.sharecircle);
        TextView delete = (TextView) view.findViewById(R.id.delete);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        shareClass.setVisibility(View.GONE);
        delete.setVisibility(View.VISIBLE);
        View view3 = (View) view.findViewById(R.id.view3);
        View view2 = (View) view.findViewById(R.id.view2);
        view3.setVisibility(View.VISIBLE);
        view2.setVisibility(View.VISIBLE);


        // The result's html, title, message and image URL feed both share items.
        service.getShareInfo(1, getIntent().getStringExtra("id"), AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<URLBack>() {
                    @Override
                    public void onNext(URLBack value) {
                        if (value.isSuccess) {
                            shareFridens.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each tap creates and registers an IWXAPI with
                                    // AppConfig.wxAppId, then loads the image URL as a bitmap with
                                    // Glide. shareWebPage runs only in onResourceReady, so a
                                    // failed image load shares nothing.
                                    IWXAPI api = WXAPIFactory.createWXAPI(BookActivity.this, AppConfig.wxAppId, true);
                                    api.registerApp(AppConfig.wxAppId);
                                    com.bumptech.glide.Glide.with(BookActivity.this).asBitmap().load(value.data.imageurl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> _resource) {
                                            ShareHelper shareHelper = new ShareHelper(BookActivity.this);
                                            // The two share items differ only in the int passed
                                            // here: 0 for this one and 1 for the other.
                                            shareHelper.shareWebPage(api, 0, BookActivity.this, value.data.html, value.data.title, value.data.message, resource);
                                        }
                                    });
                                }
                            });
                            shareCircle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IWXAPI api = WXAPIFactory.createWXAPI(BookActivity.this, AppConfig.wxAppId, true);
                                    api.registerApp(AppConfig.wxAppId);
                                    com.bumptech.glide.Glide.with(BookActivity.this).asBitmap().load(value.data.imageurl).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> _resource) {
                                            ShareHelper shareHelper = new ShareHelper(BookActivity.this);
                                            shareHelper.shareWebPage(api, 1, BookActivity.this, value.data.html, value.data.title, value.data.message, resource);
                                        }
                                    });

                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });


        // Deletes the album on the server. Success shows a toast and finishes the activity; a
        // failure shows the server message and leaves both popup and activity open.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除成长册
                service.deleteGrowthAlbum(getIntent().getStringExtra("id"), AppConfig.userToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<NullBack>() {
                            @Override
                            public void onNext(NullBack value) {
                                if (value.isSuccess) {
                                    showToast("操作成功");
                                    finish();
                                } else {
                                    showToast(value.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Selected print style id and its price as text, set by loadPrintStyles and by item taps. As
     * fields, they keep the last choice between openings of the print dialog; styleId stays ""
     * until a non-empty style list arrives.
     */
    String styleId = "";
    String price = "";

    /**
     * Bottom popup whose preview image, style list and labels are filled by loadPrintStyles.
     * Submit needs a selected style, then hands styleid, price and type 0 to PayActivity and
     * finishes. Add sends one order line for AppConfig.selectedAlbum and closes the popup on every
     * outcome.
     */
    private void showPrintDialog() {
        View view = LayoutInflater.from(BookActivity.this).inflate(R.layout.view_print_pic, null);
        final DimPopupWindow dialog = new DimPopupWindow(BookActivity.this, view, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView add = (TextView) view.findViewById(R.id.add);
        RecyclerView rv_style = (RecyclerView) view.findViewById(R.id.rv_style);
        ImageView imgview = (ImageView) view.findViewById(R.id.img);
        TextView isCheckedText = (TextView) view.findViewById(R.id.haschoose);
        TextView priceText = (TextView) view.findViewById(R.id.price);
        TextView categoryText = (TextView) view.findViewById(R.id.category);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        loadPrintStyles(imgview, rv_style, isCheckedText, priceText, categoryText);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty means no style list with entries has arrived yet.
                if (styleId.equals("")) {
                    showToast("请选择打印规格");
                } else {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("styleid", styleId);
                    intent.putExtra("price", price);
                    intent.putExtra("type", 0);
                    intent.setClass(BookActivity.this, PayActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds exactly one order line with quantity "1". AppConfig.selectedAlbum must
                // be non-null here.
                List<OrderDetail> list = new ArrayList<>();
                for (int i = 0; i < 1; i++) {
                    OrderDetail detail = new OrderDetail();
                    detail.cover = AppConfig.selectedAlbum.cover;
                    detail.price = price;
                    detail.type = 0;
                    detail.style = styleId;
                    detail.number = "1";
                    detail.TmpID = AppConfig.selectedAlbum.id;
                    list.add(detail);
                }
                ListDetail listDetail = new ListDetail();
                listDetail.orderdetail = list;
                Gson gson = new Gson();
                // Gson turns listDetail into JSON text holding the orderdetail list; requestSearch
                // receives that text.
                String json = gson.toJson(listDetail);
                ApiRequests.requestSearch(service, json, new ResultSubscriber<NullBack>() {
                    @Override
                    public void onNext(NullBack value) {
                        if (value.isSuccess) {
                            showToast("添加成功");
                            dialog.dismiss();
                        } else {
                            showToast("添加失败 " + value.msg);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading indicator is also switched off and the exception
                        // text is shown before the popup closes.
                        super.onError(e);
                        showLoading(false);
                        showToast("ERROR" + e.toString());
                        dialog.dismiss();
                    }
                });

            }
        });


    }

    /**
     * Album id from the "id" extra, set in initWebView; empty until then.
     */
    String bookId = "";

    /**
     * Asks getPrintSizesByGrowth for bookId's styles. On success the first style, if any, is
     * preselected: styleId, AppConfig.printStyleImage and price take its values, and its image is
     * shown. The adapter is built even for an empty list, and each item tap moves the selection
     * and then repeats the same steps for its position. A failed response leaves the dialog empty.
     */
    public void loadPrintStyles(final ImageView imageView, final RecyclerView rv_style, final TextView isCheckedText, final TextView priceText, final TextView categoryText) {

        service.getPrintSizesByGrowth(0, bookId, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PrintBack>() {
                    @Override
                    public void onNext(PrintBack value) {
                        if (value.isSuccess) {
                            if (value.data.size() != 0) {
                                styleId = value.data.get(0).id;
                                AppConfig.printStyleImage = value.data.get(0).printStyleImg;
                                price = String.valueOf(value.data.get(0).prices);
                                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                                // Same placeholder and error image, with the transformed resource
                                // being what is cached on disk.
                                requestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                        .error(R.mipmap.bitmap_small_1_x_1);
                                com.bumptech.glide.Glide.with(BookActivity.this).load(value.data.get(0).printStyleImg)
                                        .apply(requestOptions)
                                        .into(imageView);
                            }

                            // The three label views go to the adapter; this class never sets their
                            // text itself.
                            final PrintStyleAdapter adapter = new PrintStyleAdapter(value.data, BookActivity.this, isCheckedText, priceText, categoryText);
                            adapter.setOnItemClickListener(new PrintStyleAdapter.PrintStyleItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The selection moves in the adapter first, then the fields
                                    // follow the tapped entry, so submit and add use it.
                                    adapter.setSelectedIndex(position);
                                    styleId = value.data.get(position).id;
                                    AppConfig.printStyleImage = value.data.get(position).printStyleImg;
                                    price = String.valueOf(value.data.get(position).prices);

                                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions();
                                    requestOptions.placeholder(R.mipmap.bitmap_small_1_x_1)
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                                            .error(R.mipmap.bitmap_small_1_x_1);
                                    com.bumptech.glide.Glide.with(BookActivity.this).load(value.data.get(position).printStyleImg)
                                            .apply(requestOptions)
                                            .into(imageView);
                                }
                            });
                            // Style items flow in rows and wrap to the next line when a row is
                            // full.
                            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
                            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                            rv_style.setLayoutManager(flexboxLayoutManager);
                            rv_style.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }


    @Override
    protected void onDestroy() {
        // Order matters: the WebView leaves its parent, stops loading, loses JavaScript and
        // history, drops its children and is destroyed, all before the activity itself.
        webViewlayout.removeView(webView);
        webView.stopLoading();
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes a custom view first, else goes back in the WebView's history, else finishes;
        // in all three cases the key is consumed. For example, after one in-page navigation the
        // first back returns to the previous page and the second closes the activity.
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    finish();
                }
                ret = true;

                break;

            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }


}
