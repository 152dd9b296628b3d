/*
 * Runs a page-by-page editor in which each page is a WebView that loads AppConfig.pageUrl and then
 * asks its script, through getTempPage, for one template page. The page script reports taps back
 * through JsInterface.showMsg, which stores the tapped element in currentItem and opens the image,
 * text or audio tool panel. Each tool action then calls a script function on the selected page's
 * WebView through evaluateJavascript. Three lists are indexed by pager position: pageViews holds
 * the WebViews, the static pageIndexes holds the template page each one loads, and pageList holds
 * the content saved by savePage. Copy, delete, preview and picked pictures change these lists and
 * the AppConfig statics, so they depend on the order in which their callbacks run.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.ColorAdapter;
import com.example.hjh.childhood.adapter.FixedPagerAdapter;
import com.example.hjh.childhood.adapter.StickerAdapter;
import com.example.hjh.childhood.adapter.StickerSortAdapter;
import com.example.hjh.childhood.adapter.ViewListPagerAdapter;
import com.example.hjh.childhood.bean.Dom;
import com.example.hjh.childhood.bean.GrowthPage;
import com.example.hjh.childhood.bean.Page;
import com.example.hjh.childhood.bean.Sort;
import com.example.hjh.childhood.bean.jsbback.ObjBack;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.PluginBack;
import com.example.hjh.childhood.bean.resultback.SortBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.NoScrollViewPager;
import com.example.hjh.childhood.ui.view.RecordButton;
import com.example.hjh.childhood.util.DateUtil;
import com.example.hjh.childhood.util.PageTransformer2;
import com.example.hjh.childhood.util.StringUtil;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class MakeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the audio picker started in showAudioTool; onActivityResult only handles
     * results that carry this code.
     */
    public final int requestCodeAudio = 0x90;
    /**
     * Zero-based template page number for each pager position; setupWebView adds one to it when it
     * calls getTempPage. It is static, so initPages clears it before refilling it. A copied page
     * gets the same number as its source, so both positions load the same template page.
     */
    public static List<Integer> pageIndexes = new ArrayList<>();
    /**
     * currentPage follows the pager's selected position; lastPage is the position whose content
     * onPageScrolled saves once the scroll has moved away from it.
     */
    public int currentPage = 0, lastPage = 0;
    /**
     * WebView of the selected page, and the target of every tool action below; onPageSelected and
     * initPages assign it.
     */
    private WebView webView;
    /**
     * Set to false by copy and delete so that the next page-change scroll does not save lastPage
     * into an index that has just shifted; onPageScrolled sets it back to true after one second.
     */
    public boolean pageChangeAllowed = true;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.make)
    ImageView make;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.change)
    RelativeLayout change;
    @BindView(R.id.imagetool)
    RelativeLayout imagetool;
    @BindView(R.id.stickertool)
    LinearLayout stickertool;
    @BindView(R.id.texttool)
    RelativeLayout texttool;
    @BindView(R.id.doaudiolayout)
    RelativeLayout doaudiolayout;
    @BindView(R.id.doaudio)
    RecordButton doaudio;
    @BindView(R.id.dochooseaudio)
    Button dochooseaudio;
    @BindView(R.id.model)
    ImageView model;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @Inject
    ChildhoodApi apiService;
    @BindView(R.id.rv_sort)
    RecyclerView rvSort;
    @BindView(R.id.rv_sortdetail)
    RecyclerView rvSortdetail;
    @BindView(R.id.textdetailtool)
    RelativeLayout textdetailtool;
    /**
     * Found only inside initTextTabs, so selectTextTab must not run before that; the tab icons
     * that call it get their listeners in the same method.
     */
    ViewPager textPager;
    @BindView(R.id.img_textcolor)
    ImageView imgTextcolor;
    @BindView(R.id.img_textfont)
    ImageView imgTextfont;
    @BindView(R.id.img_textstyle)
    ImageView imgTextstyle;
    ViewListPagerAdapter pageAdapter;
    List<Integer> loadedPages = new ArrayList<>();
    /**
     * Saved Page per pager position, filled asynchronously by savePage; it can hold fewer entries
     * than pageViews until every page has been saved.
     */
    List<Page> pageList = new ArrayList<>();
    View addMenuView;
    DimPopupWindow addPopup = null;
    /**
     * Layouts of the text style pager in tab order: color, font, style. The index matches the
     * positions used by selectTextTab and the check for i == 2 in initTextTabs.
     */
    int[] textTabLayouts = new int[]{R.layout.view_textpage_color, R.layout.view_textpage_font, R.layout.view_textpage_style};
    int[] colorValues = new int[]{};

    private void resetState() {
    }

    // 转义后才能放进 JS 的单引号字符串
    private static String escapeJs(String text) {
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of a
        // quote is not doubled again: it's becomes it\'s and a\' becomes a\\\'. String.valueOf
        // turns a null argument into the text null.
        return String.valueOf(text).replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Registered under the name childhood on every page WebView, so page scripts call
     * childhood.showMsg. The WebView runs these methods on its own background thread, which is why
     * every view change below is posted to the main looper.
     */
    public class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void showMsg(String dom) {
            System.out.println("/*/*/*/*/+" + dom);
            try {
                // The payload goes through StringUtil.toJsonBody and is wrapped in braces. It is
                // parsed once as Dom to read the dom field, and then again as ObjBack for the
                // element details. When dom is cmp a component was tapped; any other value means
                // the tap missed every component.
                Dom obj = new Gson().fromJson("{" + StringUtil.toJsonBody(dom) + "}", Dom.class);
                if (obj.dom.equals("cmp")) {
                    // Swiping stays off while a component is selected, and comes back only when a
                    // later report is not cmp.
                    viewpager.setScroll(false);
                    // Shared with every tool action, which reads its id, tag, newdiv and txt; a
                    // report from any page overwrites it.
                    currentItem = new Gson().fromJson("{" + StringUtil.toJsonBody(dom) + "}", ObjBack.class);
                    // The checks run in order: IMG tag, SPAN tag, a non-empty audioUrl, then a
                    // non-empty videoUrl, which opens nothing. An element that matches an earlier
                    // check is never tested against the later ones.
                    if (currentItem.tag.equals("IMG")) {
                        // The new thread only posts to the main looper; showImageTool itself runs
                        // on the UI thread. It receives newdiv, which decides whether delete is
                        // enabled.
                        new Thread() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showImageTool(currentItem.newdiv);
                                    }
                                });
                            }
                        }.start();
                    } else if (currentItem.tag.equals("SPAN")) {
                        new Thread() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTextTool();
                                    }
                                });
                            }
                        }.start();
                    } else if (!currentItem.audioUrl.equals("")) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                showAudioTool(true);
                            }
                        });
                    } else if (!currentItem.videoUrl.equals("")) {
                    }
                } else {
                    viewpager.setScroll(true);
                    new Thread() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    hideTools();
                                }
                            });
                        }
                    }.start();
                }
            } catch (com.google.gson.JsonSyntaxException e) {
                // Only JSON syntax errors are caught here; the toast shows the transformed body
                // that failed to parse.
                showToast("test error" + " " + StringUtil.toJsonBody(dom));
            }
        }
    }

    /**
     * Fetches the stickers of one category and shows them in rvSortdetail. sortIndex is 0 for all,
     * 1 for newest, 2 for hot and 3 for a named category, and sortName carries that label. Tapping
     * a sticker adds its path to the selected page as a new image through addImage2. A response
     * whose isSuccess is false leaves the previous list on screen.
     */
    private void loadSortDetail(int sortIndex, String sortName) {
        // The request runs on the IO scheduler and delivers its result on the main thread, because
        // the callback builds adapters and touches views.
        apiService.getPluginList(0, sortIndex, sortName, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            @Override
            public void onNext(Object o) {
                PluginBack pluginback = (PluginBack) o;
                if (pluginback.isSuccess) {
                    StickerAdapter stickerAdapter = new StickerAdapter(MakeActivity.this, pluginback.data);
                    setupRecyclerView(MakeActivity.this, rvSortdetail, stickerAdapter, 0);
                    stickerAdapter.setOnItemClickListener(new StickerAdapter.OnStickerClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            addImage2(pluginback.data.get(position).path);
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Sends the file as multipart form data, with IsVideo set to 2 and the user token as the
     * Authorization header. On success the response is parsed as AddVieoBack, and its data field,
     * used as the uploaded audio URL, goes with the duration to addAudio2. The post is still made
     * when the file is not found.
     */
    private void uploadFile(String filePath, int duration) {
        net.tsz.afinal.FinalHttp httpClient = new net.tsz.afinal.FinalHttp();
        httpClient.addHeader("Authorization", AppConfig.userToken);
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        try {
            params.put("file", new File(filePath));
            params.put("IsVideo", "2");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        httpClient.post(AppConfig.baseUrl + "/api/File/UploadPictureRUrl", params, new net.tsz.afinal.http.AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                String json = o.toString();
                AddVieoBack back = new Gson().fromJson(json, AddVieoBack.class);
                addAudio2(back.data, duration);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * Calls the page's changeAlign with the element id and one horizontal alignment (left, center
     * or right), taken from the style tab buttons.
     */
    private void alignText(String Id, String align) {
        webView.evaluateJavascript("javascript:changeAlign('" + escapeJs(Id) + "','" + escapeJs(align) + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * Uses the same changeAlign script function with two arguments after the id; for example
     * fontboxhoricenter sends center and top, and fontboxvercenter sends center and left.
     */
    private void alignTextBox(String Id, String halign, String valign) {
        webView.evaluateJavascript("javascript:changeAlign('" + escapeJs(Id) + "','" + escapeJs(halign) + "','" + escapeJs(valign) + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * flag is true when an existing audio element was tapped: the buttons then offer re-recording
     * and deleting. When flag is false they offer recording and picking a file. In both cases a
     * finished recording is uploaded by uploadFile and then added through addAudio2. The listeners
     * are replaced on every call.
     */
    private void showAudioTool(boolean flag) {
        hideTools();
        doaudiolayout.setVisibility(View.VISIBLE);
        doaudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinished(String filePath, int duration) {
                uploadFile(filePath, duration);
            }
        });
        if (flag) {
            doaudio.setText("重新录音");
            dochooseaudio.setText("删除录音");
            dochooseaudio.setTextColor(getResources().getColor(R.color.red));
            dochooseaudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAudio();
                }
            });
        } else {
            doaudio.setText("按住录音");
            dochooseaudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*"); //选择音频
                    // The picked file comes back in onActivityResult, which reads its path and
                    // duration and uploads it the same way as a recording.
                    startActivityForResult(intent, requestCodeAudio);
                }
            });
        }
    }

    private void addAudio2(String pathUrl, int duration) {
        // duration is joined into the script call as a quoted string, not a number.
        webView.evaluateJavascript("javascript:addAudio('" + escapeJs(pathUrl) + "','" + duration + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * status is the tapped element's newdiv: 1 enables delete at full opacity, and any other value
     * disables it at half opacity. Filter, effect and lens are hidden but still get listeners;
     * their ids reach onToolClicked as 2 to 4, which fall to the default case.
     */
    private void showImageTool(int status) {
        hideTools();
        imagetool.setVisibility(View.VISIBLE);
        RelativeLayout layout_delete = findViewById(R.id.layout_delete);
        RelativeLayout layout_change = findViewById(R.id.layout_change);
        RelativeLayout layout_filter = findViewById(R.id.layout_filter);
        RelativeLayout layout_effect = findViewById(R.id.layout_effect);
        RelativeLayout layout_lens = findViewById(R.id.layout_lens);
        RelativeLayout layout_rotate = findViewById(R.id.layout_rotate);
        //不显示的控件
        layout_filter.setVisibility(View.GONE);
        layout_effect.setVisibility(View.GONE);
        layout_lens.setVisibility(View.GONE);

        layout_delete.setOnClickListener(this);
        layout_change.setOnClickListener(this);
        layout_filter.setOnClickListener(this);
        layout_effect.setOnClickListener(this);
        layout_lens.setOnClickListener(this);
        layout_rotate.setOnClickListener(this);
        if (status == 1) {
            layout_delete.setEnabled(true);
            layout_delete.setAlpha(1f);
        } else {
            layout_delete.setEnabled(false);
            layout_delete.setAlpha(0.5f);
        }
    }

    /**
     * Turns all three tab icons grey, then colors only the selected one; 0 is color, 1 is font and
     * 2 is style. Both the tab icons and swipes in the text pager call it.
     */
    private void selectTextTab(int position) {
        imgTextcolor.setImageResource(R.drawable.font_color_grey);
        imgTextfont.setImageResource(R.drawable.font_style_grey);
        imgTextstyle.setImageResource(R.drawable.text_align_grey);
        textPager.setCurrentItem(position);
        if (position == 0) {
            imgTextcolor.setImageResource(R.drawable.font_color);
        } else if (position == 1) {
            imgTextfont.setImageResource(R.drawable.font_style);
        } else if (position == 2) {
            imgTextstyle.setImageResource(R.drawable.text_align);
        }
    }

    /**
     * position 0 deletes the current element by tag and id through detItemObj. Position 1 opens
     * ChooseAblumActivity; the chosen picture comes back through AppConfig.pendingPicture in
     * onRestart. Position 5 rotates the current element. Every other value does nothing.
     */
    private void onToolClicked(int position) {
        resetState();
        switch (position) {
            case 0://删除
                webView.evaluateJavascript("javascript:detItemObj('" + escapeJs(currentItem.tag) + "','" + escapeJs(currentItem.id) + "')", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {

                    }
                });
                break;
            case 1://切图
                Intent intent = new Intent();
                intent.putExtra("action", 4);
                startActivity(intent.setClass(MakeActivity.this, ChooseAblumActivity.class));
                break;
            case 5://旋转
                rotateImage();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the sticker panel, then fetches the category names. Three fixed labels are put in
     * front of the server's names; the first entry is selected and its stickers are loaded. If the
     * server returns A and B, the list has five entries; tapping A at position 3 calls
     * loadSortDetail(3, "A"), and B also sends 3 with its own name. An empty or failed response
     * adds nothing to the visible panel.
     */
    private void showStickerTool() {
        stickertool.setVisibility(View.VISIBLE);
        apiService.getDetailList("TemplateSet", AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        SortBack back = (SortBack) o;
                        if (back.isSuccess && back.data.size() != 0) {
                            List<String> list = new ArrayList<>();
                            //在从接口获取到列表的基础上加入额外的分类，如：最新、热门、全部
                            list.add("全部");
                            list.add("最新");
                            list.add("热门");
                            for (Sort sort : back.data) {
                                list.add(sort.itemName);
                            }
                            StickerSortAdapter adapter = new StickerSortAdapter(MakeActivity.this, list);
                            setupRecyclerView(MakeActivity.this, rvSort, adapter, 0);
                            adapter.setOnItemClickListener(new StickerSortAdapter.OnStickerSortClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    adapter.setSelectedPosition(position);
                                    if (position == 0) {
                                        //加载全部
                                        loadSortDetail(0, list.get(position));
                                    } else if (position == 1) {
                                        //加载最新
                                        loadSortDetail(1, list.get(position));
                                    } else if (position == 2) {
                                        //加载最热
                                        loadSortDetail(2, list.get(position));
                                    } else {
                                        //加载分类
                                        loadSortDetail(3, list.get(position));
                                    }
                                }
                            });
                            adapter.setSelectedPosition(0);
                            //默认显示第一个列表项
                            loadSortDetail(0, list.get(0));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /**
     * Inflates a new popup on every call and keeps it in addPopup so that hideTools and onClick
     * can dismiss it. Its six entries are routed by view id through onClick.
     */
    private void showAddMenu() {
        addMenuView = LayoutInflater.from(this).inflate(R.layout.view_add_web, null);
        addPopup = new DimPopupWindow(this, addMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        RelativeLayout layout_addtext = addMenuView.findViewById(R.id.addtext);
        RelativeLayout layout_addimg = addMenuView.findViewById(R.id.addimg);
        RelativeLayout layout_addpage = addMenuView.findViewById(R.id.addpage);
        RelativeLayout layout_sticker = addMenuView.findViewById(R.id.sticker);
        RelativeLayout layout_audio = addMenuView.findViewById(R.id.audio);
        RelativeLayout layout_video = addMenuView.findViewById(R.id.video);
        layout_addtext.setOnClickListener(this);
        layout_addimg.setOnClickListener(this);
        layout_addpage.setOnClickListener(this);
        layout_sticker.setOnClickListener(this);
        layout_audio.setOnClickListener(this);
        layout_video.setOnClickListener(this);

    }

    private void deleteAudio() {
        // audioDelete takes no element id, so the page script decides which audio to remove.
        webView.evaluateJavascript("javascript:audioDelete()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * Each show*Tool method except showStickerTool calls this first, so only one panel is visible
     * at a time. The add popup is dismissed only if it has been created at least once.
     */
    private void hideTools() {
        imagetool.setVisibility(View.GONE);
        texttool.setVisibility(View.GONE);
        textdetailtool.setVisibility(View.GONE);
        stickertool.setVisibility(View.GONE);
        doaudiolayout.setVisibility(View.GONE);
        if (addPopup != null) {
            addPopup.dismiss();
        }
    }

    private void rotateImage() {
        // Rotates the element whose id is in currentItem; rotate90 receives only the id.
        webView.evaluateJavascript("javascript:rotate90('" + escapeJs(currentItem.id) + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * Reads the page at position through the getPage script and stores it in pageList. The result
     * arrives later on the UI thread, so pageList is not updated when this method returns. An
     * empty list first receives the new Page. A position inside the list overwrites only
     * htmlContens; any other position appends. Saving positions out of order therefore puts pages
     * at indexes that differ from their pager positions. isCopy inserts a copy after currentPage,
     * and isPreview opens the preview with the whole list.
     */
    public void savePage(final int position, final boolean isPreview, final boolean isCopy) {
        // This local shadows the field, so the page that is saved is the one at position, not the
        // selected page.
        final WebView webView = (WebView) pageViews.get(position);
        webView.evaluateJavascript("javascript:getPage()", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                // The script result arrives as a JSON-encoded string; DateUtil.decodeJsValue turns
                // it back into the page content that is stored.
                String json = DateUtil.decodeJsValue((String) value);
                Page page = new Page();
                page.applyPage = getIntent().getStringExtra("ApplyPage");
                // Every saved page starts at 0; real numbers are given only in the preview branch
                // below.
                page.pageNum = 0;
                page.htmlContens = json;
                if (pageList.size() == 0) {
                    pageList.add(page);
                }
                if (position < pageList.size()) {
                    pageList.get(position).htmlContens = page.htmlContens;
                } else {
                    pageList.add(page);
                }
                if (isCopy) {
                    // A separate copy of the Page is inserted after the current one, so a save
                    // through either index writes only into its own entry.
                    pageList.add(currentPage + 1, new Gson().fromJson(new Gson().toJson(pageList.get(currentPage)), Page.class));
                    // The copy is now at currentPage + 1; currentPage moves onto it, and
                    // setCurrentItem below shows it.
                    currentPage++;


                    // showMoreMenu has already put the copy's WebView into pageViews before
                    // calling savePage, so this new list already includes the copy when the
                    // adapter receives it.
                    List<View> listView = new ArrayList<>();
                    for (int i = 0; i < pageViews.size(); i++) {
                        listView.add(pageViews.get(i));
                    }
                    pageAdapter.setViews(listView);
                    viewpager.setCurrentItem(currentPage);


                    if (addPopup != null) {
                        addPopup.dismiss();
                    }
                }
                if (isPreview) {
                    // Pages are numbered 0 to n-1 in list order just before the preview is built.
                    for (int i = 0; i < pageList.size(); i++) {
                        pageList.get(i).pageNum = i;
                    }
                    GrowthPage growthPage = new GrowthPage();
                    growthPage.Cover = getIntent().getStringExtra("Cover");
                    growthPage.TmplID = getIntent().getStringExtra("TmplID");
                    growthPage.Name = getIntent().getStringExtra("Name");
                    growthPage.FState = 0;
                    // Both PageNum and MakePages are set to the number of saved pages.
                    growthPage.PageNum = pageList.size();
                    growthPage.MakePages = pageList.size();
                    growthPage.pages = pageList;
                    Intent intent = new Intent();
                    // The book is passed to PreviewActivity through the static
                    // AppConfig.previewPage, not through intent extras.
                    AppConfig.previewPage = growthPage;
                    startActivity(intent.setClass(MakeActivity.this, PreviewActivity.class));
                }
            }
        });
    }

    /**
     * Turns on JavaScript and DOM storage for the WebView, registers the childhood interface and
     * loads AppConfig.pageUrl. Once loading finishes, it asks the page script for template page
     * pageIndexes[index] + 1. index is fixed when this method is called, but pageIndexes is read
     * only when loading finishes. If pageIndexes is [0, 1, 1, 2] after a copy, index 2 asks for
     * page 2.
     */
    public void setupWebView(final WebView webview, final int index) {
        WebSettings webSettings = webview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);//启用JS脚本
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int pageNum = pageIndexes.get(index) + 1;
                view.evaluateJavascript("javascript:getTempPage('" + escapeJs(AppConfig.userToken) + "','" + escapeJs(getIntent().getStringExtra("TmplID")) + "','" + pageNum + "')", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {

                    }
                });
            }
        });
        // Console messages are swallowed, and a script alert is cancelled without a dialog, so
        // alert() returns at once.
        webview.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.cancel();
                return true;
            }
        });
        // Every page registers the same interface name, so showMsg from any page writes the shared
        // currentItem.
        webview.addJavascriptInterface(new JsInterface(this), "childhood");

        webview.loadUrl(AppConfig.pageUrl);
    }

    List<View> pageViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_make;
    }

    @Override
    public void initData() {

        // Injection has to come first, because showStickerTool and loadSortDetail use apiService.
        MyApplication.getInstance().getAppComponent().inject(this);

        initPages();

        setTitleBarVisible(false);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });

        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens from inside savePage's callback, after the current page's
                // latest content has been stored.
                savePage(currentPage, true, false);
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        // Seeds pageList with an entry for position 0.
        savePage(0, false, false);

    }

    /**
     * Last component reported by showMsg; it stays null until the first component tap, and every
     * tool action reads it.
     */
    ObjBack currentItem;

    public void addPage() {
    }

    public void showAddTextDialog() {
        final EditText edt_text = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入内容").setView(edt_text).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Newlines become <br/> before escaping. addText is called with the text only;
                // addText2 also passes the current element id.
                String ncontent = escapeJs(edt_text.getText().toString().replace("\n", "<br/>"));
                webView.evaluateJavascript("javascript:addText('" + ncontent + "')", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {

                    }
                });
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Makes the text style panel visible and fills its pager with the three tab views. It inflates
     * them again each time the style button is tapped. Only the style tab (i == 2) gets its nine
     * alignment buttons wired to onClick. The offscreen limit equals the tab count, so the pager
     * keeps all three tabs.
     */
    public void initTextTabs() {
        textdetailtool.setVisibility(View.VISIBLE);
        List<View> textViews = new ArrayList<>();
        textPager = findViewById(R.id.textpager);
        for (int i = 0; i < 3; i++) {
            LayoutInflater inflate = getLayoutInflater();
            View v = (View) LayoutInflater.from(this).inflate(textTabLayouts[i], null);
            textViews.add(v);
            if (i == 2) {
                ImageView fontleft = v.findViewById(R.id.fontleft);
                ImageView fontmid = v.findViewById(R.id.fontmid);
                ImageView fontright = v.findViewById(R.id.fontright);
                ImageView fontboxtop = v.findViewById(R.id.fontboxtop);
                ImageView fontboxhoricenter = v.findViewById(R.id.fontboxhoricenter);
                ImageView fontboxbottom = v.findViewById(R.id.fontboxbottom);
                ImageView fontboxleft = v.findViewById(R.id.fontboxleft);
                ImageView fontboxvercenter = v.findViewById(R.id.fontboxvercenter);
                ImageView fontboxright = v.findViewById(R.id.fontboxright);
                fontleft.setOnClickListener(this);
                fontmid.setOnClickListener(this);
                fontright.setOnClickListener(this);
                fontboxtop.setOnClickListener(this);
                fontboxhoricenter.setOnClickListener(this);
                fontboxbottom.setOnClickListener(this);
                fontboxleft.setOnClickListener(this);
                fontboxvercenter.setOnClickListener(this);
                fontboxright.setOnClickListener(this);
            }
        }
        FixedPagerAdapter adapter = new FixedPagerAdapter(textViews);
        textPager.setAdapter(adapter);
        textPager.setOffscreenPageLimit(textViews.size());

        imgTextcolor.setOnClickListener(this);
        imgTextfont.setOnClickListener(this);
        imgTextstyle.setOnClickListener(this);

        textPager.setCurrentItem(0);
        imgTextcolor.setImageResource(R.drawable.font_color);
        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTextTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View color = textViews.get(0);
        GridView grid_color = color.findViewById(R.id.grid_color);
        // The color tab's grid is filled from colorValues.
        ColorAdapter colorAdapter = new ColorAdapter(this, colorValues);
        grid_color.setAdapter(colorAdapter);

    }

    /**
     * Creates one WebView per PageNum extra and tags each false, meaning not yet set up;
     * pageIndexes becomes 0..n-1. At least one page is needed, because page 0 is used
     * unconditionally below. The first page is set up at once and the second half a second later;
     * after that, selecting a page sets it up if needed and prepares the next one.
     */
    public void initPages() {
        pageViews = new ArrayList<>();
        pageIndexes.clear();
        for (int i = 0; i < getIntent().getIntExtra("PageNum", 0); i++) {
            WebView webView = new WebView(this);
            webView.setTag(false);
            pageIndexes.add(i);
            pageViews.add(webView);
        }
        // The pager is 4.2/5 of the screen width; on a 1080 px screen, 1080 * 0.84 = 907.2, which
        // is stored as 907.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 4.2f / 5);
        ViewGroup.LayoutParams layoutParams = viewpager.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = width;
        }
        viewpager.setLayoutParams(layoutParams);
        // A negative margin of 120 px makes neighboring pages overlap the centered one, so their
        // edges stay visible.
        viewpager.setPageMargin(-120);

        // Touches anywhere on the container are forwarded to the narrowed pager, so swipes outside
        // its bounds still turn pages.
        findViewById(R.id.mainmake).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewpager.dispatchTouchEvent(event);
            }
        });
        pageAdapter = new ViewListPagerAdapter(pageViews);
        viewpager.setAdapter(pageAdapter);
        // The offscreen limit equals the page count, so the pager keeps every page rather than
        // dropping far ones.
        viewpager.setOffscreenPageLimit(pageViews.size());
        viewpager.setPageTransformer(true, new PageTransformer2());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (pageViews.get(position) instanceof WebView) {
                    webView = (WebView) pageViews.get(position);
                    // The Boolean tag records whether setupWebView has already run for this page,
                    // so each page is loaded only once.
                    if (!(boolean) pageViews.get(position).getTag()) {
                        setupWebView(webView, position);
                        pageViews.get(position).setTag(true);
                    }
                }
                if (position < pageViews.size() - 1) {
                    if (!(boolean) pageViews.get(position + 1).getTag()) {
                        // The next page is set up after 500 ms; the Handler is created on the UI
                        // thread, so the runnable also runs there.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setupWebView((WebView) pageViews.get(position + 1), position + 1);
                                pageViews.get(position + 1).setTag(true);
                            }
                        }, 500);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // When the reported position differs from lastPage, the page being left is saved,
                // unless a copy or delete has just cleared pageChangeAllowed; then the save is
                // skipped and the flag is set back after 1000 ms. For instance, swiping from 0 to
                // 1 makes onPageSelected set currentPage to 1. When the scroll reports position 1,
                // which differs from lastPage 0, page 0 is saved and lastPage becomes 1.
                if (position != lastPage) {
                    if (!pageChangeAllowed) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageChangeAllowed = true;
                            }
                        }, 1000);
                    } else {
                        savePage(lastPage, false, false);
                    }
                    lastPage = currentPage;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                System.out.println("****//*******old  " + state);
            }
        });
        // The field webView must point at page 0 before any tool action runs.
        if (pageViews.get(0) instanceof WebView) {
            webView = (WebView) pageViews.get(0);
        }
        setupWebView(webView, 0);
        loadedPages.add(0);
        pageViews.get(0).setTag(true);
        viewpager.setCurrentItem(0);
        // When there is more than one page, the second page is set up half a second later, in the
        // same way onPageSelected prepares the next page.
        if (pageViews.size() - 1 > 0) {
            if (!(boolean) pageViews.get(1).getTag()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupWebView((WebView) pageViews.get(1), 1);
                        pageViews.get(1).setTag(true);
                    }
                }, 500);
            }
        }
    }

    public void addImage2(String url) {
        // addImage with only a URL adds a new image; addImageToItem passes currentItem.id as a
        // second argument.
        webView.evaluateJavascript("javascript:addImage('" + escapeJs(url) + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * Reuses a share layout and relabels its three entries as copy page, add background music and
     * delete page. The music entry has an empty handler.
     */
    public void showMoreMenu() {

        View view = LayoutInflater.from(this).inflate(R.layout.view_more, null);
        DimPopupWindow popupWindow = new DimPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView shareclass = view.findViewById(R.id.shareclass);
        TextView sharecircle = view.findViewById(R.id.sharecircle);
        TextView sharefridens = view.findViewById(R.id.sharefridens);
        TextView cancle = view.findViewById(R.id.cancle);
        shareclass.setText("复制本页");
        shareclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of the copy: save-on-scroll is paused, and the new WebView is tagged true
                // so the lazy setup in onPageSelected skips it. Its template index is inserted
                // before it can finish loading, and it starts loading through setupWebView. It is
                // then placed after the current page. savePage stores the current page and, in its
                // callback, inserts the Page copy and refreshes the adapter.
                pageChangeAllowed = false;
                WebView copy = new WebView(MakeActivity.this);
                copy.setTag(true);
                pageIndexes.add(currentPage + 1, pageIndexes.get(currentPage));
                setupWebView(copy, currentPage + 1);
                pageViews.add(currentPage + 1, copy);
                savePage(currentPage, false, true);
                popupWindow.dismiss();


            }
        });
        sharecircle.setText("添加背景音乐");
        sharecircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        sharefridens.setText("删除本页");
        sharefridens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same index is removed from all three parallel lists when present, which
                // keeps them aligned.
                pageViews.remove(currentPage);
                pageIndexes.remove(currentPage);
                if (currentPage < pageList.size()) {
                    pageList.remove(currentPage);
                }
                // currentPage steps back only when the last position was deleted: with three
                // pages, deleting position 2 leaves two, and currentPage becomes 1. Deleting the
                // only page leaves it at 0 with an empty pager.
                if (currentPage >= pageViews.size() && currentPage > 0) {
                    currentPage--;
                }
                // Stops the scroll that follows the adapter change from saving lastPage into an
                // index that has shifted.
                pageChangeAllowed = false;
                List<View> listView = new ArrayList<>();
                for (int i = 0; i < pageViews.size(); i++) {
                    listView.add(pageViews.get(i));
                }
                pageAdapter.setViews(listView);
                popupWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void addImageToItem(String url) {
        // Passes currentItem.id with the URL, so the page script can place the picture into the
        // selected element.
        webView.evaluateJavascript("javascript:addImage('" + escapeJs(url) + "','" + escapeJs(currentItem.id) + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    public void addText2(String content) {
        // Sends the edited text for the selected element; showTextTool has already replaced
        // newlines with <br/>.
        webView.evaluateJavascript("javascript:addText('" + escapeJs(content) + "','" + escapeJs(currentItem.id) + "')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
    }

    /**
     * Fills the editor with the element's text, turning <br> back into newlines. On submit, a new
     * element (newdiv == 1) left empty is deleted through detItemObj; any other case sends the
     * text through addText2. Both cases close the panels. The style button opens the text style
     * tabs.
     */
    public void showTextTool() {
        hideTools();
        texttool.setVisibility(View.VISIBLE);
        final EditText edt_text2 = findViewById(R.id.textcontent);
        TextView clear = findViewById(R.id.clear);
        TextView showstyle = findViewById(R.id.showstyle);
        ImageView submit = findViewById(R.id.submit);
        edt_text2.setText(currentItem.txt.replace("<br>", "\n"));
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_text2.setText("");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentItem.newdiv == 1 && edt_text2.getText().toString().equals("")) {
                    webView.evaluateJavascript("javascript:detItemObj('" + escapeJs(currentItem.tag) + "','" + escapeJs(currentItem.id) + "')", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {

                        }
                    });

                    hideTools();
                } else {
                    String ncontent = edt_text2.getText().toString().replace("\n", "<br/>");
                    addText2(ncontent);
                    hideTools();
                }
            }
        });
        showstyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initTextTabs();
            }
        });
    }

    /**
     * Handles every button that registered this activity as listener: the add popup entries, the
     * image tool buttons, the text tab icons and the alignment buttons. The sticker and audio
     * entries exist only in the add popup, so addPopup has already been created when they are
     * clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker:
                addPopup.dismiss();
                showStickerTool();
                break;
            case R.id.addpage:
                addPage();
                break;
            case R.id.addimg:
                // Tells onRestart to add the chosen picture as a new image instead of placing it
                // into currentItem.
                AppConfig.addingImage = true;
                onToolClicked(1);
                break;
            case R.id.addtext:
                showAddTextDialog();
                break;
            case R.id.audio:
                addPopup.dismiss();
                showAudioTool(false);
                break;
            case R.id.layout_delete:
                onToolClicked(0);
                break;
            case R.id.layout_change:
                onToolClicked(1);
                break;
            case R.id.layout_filter:
                onToolClicked(2);
                break;
            case R.id.layout_effect:
                onToolClicked(3);
                break;
            case R.id.layout_lens:
                onToolClicked(4);
                break;
            case R.id.layout_rotate:
                onToolClicked(5);
                break;
            case R.id.img_textstyle:
                selectTextTab(2);
                break;
            case R.id.img_textfont:
                selectTextTab(1);
                break;
            case R.id.img_textcolor:
                selectTextTab(0);
                break;
            case R.id.fontleft:
                alignText(currentItem.id, "left");
                break;
            case R.id.fontmid:
                alignText(currentItem.id, "center");
                break;
            case R.id.fontright:
                alignText(currentItem.id, "right");
                break;
            case R.id.fontboxtop:
                alignTextBox(currentItem.id, "top", "top");
                break;
            case R.id.fontboxhoricenter:
                alignTextBox(currentItem.id, "center", "top");
                break;
            case R.id.fontboxbottom:
                alignTextBox(currentItem.id, "bottom", "top");
                break;
            case R.id.fontboxleft:
                alignTextBox(currentItem.id, "left", "left");
                break;
            case R.id.fontboxvercenter:
                alignTextBox(currentItem.id, "center", "left");
                break;
            case R.id.fontboxright:
                alignTextBox(currentItem.id, "right", "left");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uploads only when both the file path and duration columns exist and the cursor has a
        // row. The cursor is closed in finally even if reading it throws.
        if (requestCode == requestCodeAudio && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();

                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                try {
                    int dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                    if (dataIndex >= 0 && durationIndex >= 0 && cursor.moveToFirst()) {
                        String filePath = cursor.getString(dataIndex);
                        int duration = cursor.getInt(durationIndex);
                        uploadFile(filePath, duration);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Page views are taken out of the pager, and then each page WebView is destroyed before
        // the activity itself goes.
        viewpager.removeAllViews();
        for (View pageView : pageViews) {
            if (pageView instanceof WebView) {
                ((WebView) pageView).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when this activity comes back from another one. finishRequested closes it and is
        // then reset.
        if (AppConfig.finishRequested) {
            finish();
            AppConfig.finishRequested = false;
        }
        // A picture chosen in ChooseAblumActivity waits in AppConfig.pendingPicture. addingImage
        // chooses between adding a new image and filling the selected element. Both flags are
        // cleared first, so each picture is inserted only once.
        if (AppConfig.hasPendingPicture) {
            AppConfig.hasPendingPicture = false;
            if (AppConfig.addingImage) {
                AppConfig.addingImage = false;
                addImage2(AppConfig.pendingPicture);
            } else {
                addImageToItem(AppConfig.pendingPicture);
            }

        }
    }
}
