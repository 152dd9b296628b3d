/*
 * Runs a multi-page editor. Each page is a WebView that loads the same editor URL and is told
 * which page to show through JavaScript. The pages sit in a pager narrowed so that neighbouring
 * pages peek in at the sides. Native toolbars send commands to the current page's WebView with
 * evaluateJavascript, and taps inside a page come back through JsBridge, which stores the touched
 * element in currentObj and opens the matching tool. Pictures, videos and audio from the device
 * are uploaded first, and only the returned server URL reaches the page. AppConfig.pageUrls and
 * pageViews must stay index-aligned through every page addition and deletion.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.BottomMenuAdapter;
import com.example.hjh.childhood.adapter.ColorAdapter;
import com.example.hjh.childhood.adapter.FixedPagerAdapter;
import com.example.hjh.childhood.adapter.StickerAdapter;
import com.example.hjh.childhood.adapter.StickerSortAdapter;
import com.example.hjh.childhood.adapter.ViewListPagerAdapter;
import com.example.hjh.childhood.adapter.WebImageAdapter;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.NoScrollViewPager;
import com.example.hjh.childhood.ui.view.RecordButton;
import com.example.hjh.childhood.bean.Dom;
import com.example.hjh.childhood.bean.HtmlVideo;
import com.example.hjh.childhood.bean.Page;
import com.example.hjh.childhood.bean.Sort;
import com.example.hjh.childhood.bean.Tag;
import com.example.hjh.childhood.bean.jsbback.ObjBack;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.GetPicBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.PluginBack;
import com.example.hjh.childhood.bean.resultback.SortBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.util.PageTransformer2;
import com.example.hjh.childhood.util.PhotoPicker;
import com.example.hjh.childhood.util.StringUtil;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OnClickListener so the add menu, the image toolbar, the text style tabs and the
 * alignment buttons can all be routed through one onClick switch keyed by view id.
 */
public class RemakeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.add)
    ImageView add;

    @BindView(R.id.model)
    ImageView model;

    @BindView(R.id.more)
    ImageView more;

    @BindView(R.id.position)
    TextView positiontext;
    /**
     * Inflated content of the add menu; showAddMenu inflates a new one each time it runs.
     */
    View addView;
    /**
     * Popup of the add menu, null until showAddMenu first runs. hideTools checks for null before
     * dismissing it, and several onClick cases dismiss it before opening another screen or tool.
     */
    DimPopupWindow menuPopup = null;


    /**
     * Filled by the inject call at the top of initData; it must be set before any of the network
     * calls below run.
     */
    ChildhoodApi apiService;

    @BindView(R.id.rv_bottommenu)
    RecyclerView rvBottommenu;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    @BindView(R.id.next)
    TextView next;

    @BindView(R.id.make)
    ImageView make;

    @BindView(R.id.imagetool)
    RelativeLayout imagetool;

    //text元素栏
    @BindView(R.id.texttool)
    RelativeLayout texttool;
    /**
     * WebView of the page that receives the JavaScript commands from the toolbars. It is
     * reassigned when a page is selected, at start-up and after a deletion, so a command goes to
     * whichever page this points at when the command is sent.
     */
    private WebView webView;
    @BindView(R.id.change)
    RelativeLayout change;

    /**
     * Pager of the text style tabs, assigned only inside showTextTools, so selectTextTab relies on
     * the style panel having been opened first.
     */
    ViewPager textPager;
    @BindView(R.id.img_textcolor)
    ImageView imgTextcolor;

    @BindView(R.id.img_textfont)
    ImageView imgTextfont;

    @BindView(R.id.img_textstyle)
    ImageView imgTextstyle;

    /**
     * One WebView per entry of AppConfig.pageUrls, in the same order. Each view's tag is a Boolean
     * that becomes true once initWebView has been called for it; the tag decides between loading
     * the page and only replaying its animation.
     */
    private List<View> pageViews;

    /**
     * Colour swatch drawables for the text colour grid. Index i here pairs with colors[i], so both
     * arrays must keep the same length and order (twelve entries each).
     */
    final int[] dotIcons = {
            R.drawable.dot1,
            R.drawable.dot2, R.drawable.dot3, R.drawable.dot4,
            R.drawable.dot5, R.drawable.dot6, R.drawable.dot7,
            R.drawable.dot8, R.drawable.dot9, R.drawable.dot10,
            R.drawable.dot11, R.drawable.dot12};

    /**
     * CSS colours sent to changeTextColor; a tap on grid cell 3 sends colors[3], the fourth entry.
     */
    final String[] colors = {
            "#ffffff",
            "#000000",
            "#978eeb",
            "#2eb6ab",
            "#3fa3dd",
            "#4c54c1",
            "#4fd061",
            "#43c3e3",
            "#d44823",
            "#e1e33d",
            "#ee7dd7",
            "#96e723",
    };

    //当前页
    public int currentPage = 0;

    //上一页
    public int lastPage = 0;


    //翻页时是否保存上一页
    public boolean pageSettled = true;

    List<Integer> pagePositions = new ArrayList<>();
    List<Page> pageList = new ArrayList<>();


    //元素粘贴的dom对象
    ObjBack currentObj;

    //文本框组件
    @BindView(R.id.textdetailtool)
    RelativeLayout textdetailtool;

    @BindView(R.id.doaudio)
    RecordButton doaudio;

    @BindView(R.id.doaudiolayout)
    RelativeLayout doaudiolayout;

    @BindView(R.id.dochooseaudio)
    Button choose;

    /**
     * Request code checked in onActivityResult. A result under this code is read from the media
     * store as an audio file, and its path and duration are passed to uploadAudio.
     */
    public final int requestVideo = 144;

    //文本细节
    int[] textLayoutIds = {R.layout.view_textpage_color, R.layout.view_textpage_font, R.layout.view_textpage_style};

    @BindView(R.id.rv_sort)
    RecyclerView rvSort;

    @BindView(R.id.rv_sortdetail)
    RecyclerView rvSortdetail;

    @BindView(R.id.stickertool)
    LinearLayout stickertool;

    /**
     * Adapter over the page views. addPage and deletePage hand it a fresh copy of pageViews
     * through setViews after changing the list.
     */
    ViewListPagerAdapter pageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_remake;
    }

    /**
     * Wires every control of the editor and builds the pages. The inject call comes first because
     * later actions use apiService. initPages must run before next or make can save, because
     * savePage2 indexes pageViews.
     */
    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        setTitleBarVisible(false);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });

        // Saves the page that was left last, then 100 ms later saves the current page with open
        // set. That second save opens the completion screen once the page's savePage script
        // answers. When lastPage equals currentPage, the same page is saved twice.
        make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePage2(lastPage, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        savePage2(currentPage, true);
                    }
                }, 100);
            }
        });

        BottomMenuAdapter bottomMenuAdapter = new BottomMenuAdapter(this);
        setupRecyclerView(this, rvBottommenu, bottomMenuAdapter, 0);
        // Jumps to the last menu item and, one second later, scrolls smoothly back to the first,
        // so the menu visibly runs through its entries once.
        rvBottommenu.scrollToPosition(bottomMenuAdapter.getItemCount() - 1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvBottommenu.smoothScrollToPosition(0);
            }
        }, 1000);


        bottomMenuAdapter.setOnMenuClickListener(new BottomMenuAdapter.OnMenuClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions 1 to 5 start the same actions as the add menu entries. 0 opens page
                // choice, 6 opens music choice and 7 asks before deleting the current page.
                switch (position) {
                    case 0:
                        startActivity(new Intent().setClass(RemakeActivity.this, ChoosePageActivity.class));
                        break;
                    case 1:
                        // coverMode makes the next uploaded or album picture become a new element
                        // on the page instead of replacing the tapped element's image. uploadImage
                        // and onRestart clear it once it has been used.
                        AppConfig.coverMode = true;
                        runImageAction(1);
                        break;
                    case 2:
                        showTextEditor(true);
                        break;
                    case 3:
                        showStickers(true);
                        break;
                    case 4:
                        //添加视频
                        new PhotoPicker(RemakeActivity.this);
                        PhotoPicker.pickVideo();
                        break;
                    case 5:
                        //录音
                        showAudioTools(false);
                        break;
                    case 6:
                        //添加音乐
                        Intent intent = new Intent();
                        // Forwards the template id and name that this screen was opened with.
                        intent.putExtra("id", getIntent().getStringExtra("TmplID"));
                        intent.putExtra("name", getIntent().getStringExtra("Name"));
                        startActivity(intent.setClass(RemakeActivity.this, ChooseMusicActivity.class));
                        break;
                    case 7:
                        //删除此页
                        new AlertDialog.Builder(RemakeActivity.this)
                                .setTitle("提示")
                                .setMessage("是否确认删除此页")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs only after confirmation; deletePage removes the
                                        // page on the server first and changes the local lists
                                        // only on success.
                                        deletePage();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                        break;
                }

            }
        });

        // Pages are built before the next button is wired, because its save reads pageViews.
        initPages();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current page with open set, which opens the completion screen after
                // the save script replies.
                savePage2(currentPage, true);
            }
        });

    }

    /**
     * Creates one unloaded WebView per page URL and sets up the pager. Only the first page and its
     * neighbour are loaded at start. Any other page loads when it is selected, and on each
     * selection the following page is loaded half a second later, so a forward swipe usually finds
     * it ready.
     */
    public void initPages() {


        pageViews = new ArrayList<>();

        for (int i = 0; i < AppConfig.pageUrls.size(); i++) {
            WebView webView = new WebView(this);
            // false marks the page as not yet initialised; onPageSelected and the delayed start-up
            // block read this tag.
            webView.setTag(false);

            pageViews.add(webView);
        }


        // The pager takes 4.2/5 of the screen width; on a 1080 px wide screen that is 907 px
        // (907.2 truncated by the cast).
        int mScreenWidth = (int) (getResources().getDisplayMetrics().widthPixels * 4.2f / 5);
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params.width = mScreenWidth;
        }
        viewpager.setLayoutParams(params);
        // The negative margin makes neighbouring pages overlap the current one by 120 px, so their
        // edges show beside it.
        viewpager.setPageMargin(-120);

        // Touches on the surrounding layout are passed to the pager, so a swipe that starts
        // outside the narrowed pager still turns pages.
        findViewById(R.id.mainmake).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return viewpager.dispatchTouchEvent(motionEvent);
            }
        });
        pageAdapter = new ViewListPagerAdapter(pageViews);
        viewpager.setAdapter(pageAdapter);
        // An offscreen limit equal to the page count keeps every page attached, so the pager never
        // destroys a WebView and loses its loaded editor state.
        viewpager.setOffscreenPageLimit(pageViews.size());
        viewpager.setPageTransformer(true, new PageTransformer2());


        pagePositions.add(0);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Closes any open tool first, since the tool belongs to an element of the page
                // being left.
                hideTools();
                currentPage = i;
                int current = currentPage + 1;
                // Shows a 1-based position; selecting index 2 of five pages shows 3/5.
                positiontext.setText(current + "/" + pageViews.size());
                if (pageViews.get(i) instanceof WebView) {
                    webView = (WebView) pageViews.get(i);
                    // A page that is already loaded only replays its animation; an unloaded one is
                    // loaded now and marked as loaded.
                    if ((Boolean) pageViews.get(i).getTag()) {
                        webView.evaluateJavascript("javascript:addAnimation()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                    } else {
                        initWebView(webView, i, true);
                        pageViews.get(i).setTag(true);
                    }

                }
                // Preloads the following page 500 ms later unless the selected page is the last
                // one or the next page is already marked as loaded.
                if (i < pageViews.size() - 1) {
                    if (!(Boolean) pageViews.get(i + 1).getTag()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 初始化下一页
                                initWebView((WebView) pageViews.get(i + 1), i + 1, false);
                                pageViews.get(i + 1).setTag(true);
                            }
                        }, 500);
                    }

                }

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // Acts once whenever the reported position index differs from lastPage. This is
                // the point where the page just left gets saved.
                if (i != lastPage) {

                    // pageSettled is false right after addPage or deletePage. The save is skipped
                    // for that change because the indexes have just shifted, and the flag returns
                    // to true one second later.
                    if (pageSettled) {
                        savePage2(lastPage, false);

                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pageSettled = true;
                            }
                        }, 1000);

                    }

                    // lastPage takes currentPage, the page last reported by onPageSelected.
                    lastPage = currentPage;

                    // Compares the pixel offset with the one from the previous change to read the
                    // direction. A non-growing offset counts as moving back and warns on the first
                    // page; a growing one counts as moving forward and warns on the last page.
                    // Because lastOffset starts at -1 and offsets are never negative, the first
                    // comparison always counts as forward.
                    if (lastOffset >= i1) {
                        if (currentPage == 0) {
                            showToast("这是首页");
                        }
                    } else if (lastOffset < i1) {
                        if (currentPage == pageViews.size() - 1) {
                            showToast("这是末页");
                        }
                    }

                    lastOffset = i1;
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Makes page 0 the command target before any page-change event has arrived.
        if (pageViews.get(0) instanceof WebView) {
            webView = (WebView) pageViews.get(0);
        }

        // Loads the first page 50 ms later and the second page 500 ms after that, and only then
        // writes the 1/n counter. With a single page, the second step and the counter update are
        // skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWebView(webView, 0, true);
                pageViews.get(0).setTag(true);

                if (pageViews.size() - 1 > 0) {
                    if (!(Boolean) pageViews.get(1).getTag()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                initWebView((WebView) pageViews.get(1), 1, false);
                                pageViews.get(1).setTag(true);
                                positiontext.setText("1/" + pageViews.size());
                            }
                        }, 500);
                    }

                }


            }
        }, 50);

        viewpager.setCurrentItem(0);
    }

    /**
     * Sends a text alignment for element id; direction is left, center or right, depending on
     * which alignment button was pressed.
     */
    private void changeAlign2(String id, String direction) {
        webView.evaluateJavascript("javascript:changeAlign('" + escapeJs(id) + "','" + escapeJs(direction) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Calls the same changeAlign script function with a third argument. onClick pairs a box
     * position with top or left; for example, the vertical-centre button sends center and left.
     */
    private void changeAlignVertical(String id, String horizontal, String vertical) {
        webView.evaluateJavascript("javascript:changeAlign('" + escapeJs(id) + "','" + escapeJs(horizontal) + "','" + escapeJs(vertical) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }


        });
    }

    /**
     * Single dispatcher for the add menu, the image toolbar, the text tabs and the alignment
     * buttons. The alignment cases read currentObj, so they expect the bridge to have reported a
     * tapped element first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sticker:
                menuPopup.dismiss();
                showStickers(true);
                break;
            case R.id.addimg:
                // Same as bottom menu item 1: the chosen picture becomes a new element rather than
                // filling the tapped one.
                AppConfig.coverMode = true;
                runImageAction(1);
                break;
            case R.id.addtext:
                showTextEditor(true);
                break;
            case R.id.addpage:
                menuPopup.dismiss();
                startActivity(new Intent().setClass(RemakeActivity.this, ChoosePageActivity.class));
                break;
            case R.id.video:
                menuPopup.dismiss();
                new PhotoPicker(RemakeActivity.this);
                PhotoPicker.pickVideo();
                break;
            case R.id.audio:
                menuPopup.dismiss();
                showAudioTools(false);

                break;
            // Image toolbar entries map to runImageAction numbers 0 to 5; only 0, 1 and 5 have an
            // effect there.
            case R.id.layout_delete:

                runImageAction(0);
                break;
            case R.id.layout_change:
                runImageAction(1);
                break;
            case R.id.layout_filter:
                runImageAction(2);
                break;
            case R.id.layout_effect:
                runImageAction(3);
                break;
            case R.id.layout_lens:
                runImageAction(4);
                break;
            case R.id.layout_rotate:
                runImageAction(5);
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
            // Alignment cases pass the id of the element last reported by the bridge.
            case R.id.fontleft:
                changeAlign2(currentObj.id, "left");
                break;
            case R.id.fontmid:
                changeAlign2(currentObj.id, "center");
                break;
            case R.id.fontright:
                changeAlign2(currentObj.id, "right");
                break;
            case R.id.fontboxtop:
                changeAlignVertical(currentObj.id, "top", "top");
                break;
            case R.id.fontboxhoricenter:
                changeAlignVertical(currentObj.id, "center", "top");
                break;
            case R.id.fontboxbottom:
                changeAlignVertical(currentObj.id, "bottom", "top");
                break;
            case R.id.fontboxleft:
                changeAlignVertical(currentObj.id, "left", "left");
                break;
            case R.id.fontboxvercenter:
                changeAlignVertical(currentObj.id, "center", "left");
                break;
            case R.id.fontboxright:
                changeAlignVertical(currentObj.id, "right", "left");
                break;
            default:

        }
    }

    /**
     * Adds url as a new image element on the current page, using the one-argument form of addImage
     * with no target element.
     */
    public void addImage3(String url) {
        webView.evaluateJavascript("javascript:addImage('" + escapeJs(url) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }

        });
    }

    /**
     * Attaches the sticker at url to the element last tapped, identified by currentObj.id.
     */
    public void addStickerToItem(String url) {
        webView.evaluateJavascript("javascript:addSticker('" + escapeJs(url) + "','" + escapeJs(currentObj.id) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Puts url into the tapped element, using the two-argument form of addImage.
     */
    public void addImageToItem(String url) {
        webView.evaluateJavascript("javascript:addImage('" + escapeJs(url) + "','" + escapeJs(currentObj.id) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    // 转义文本，避免破坏 JS 字符串
    private String escapeJs(String content) {
        // null becomes the bare text null, which callers then wrap in quotes, so the page receives
        // the string 'null'.
        if (content == null) {
            return "null";
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again. Quotes, CR, LF, U+2028 and U+2029 are escaped because each would end or
        // break a quoted JavaScript literal; for example it's becomes it\'s.
        return content.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Adds content as a new text element; the text editor has already replaced line breaks with
     * <br/>.
     */
    public void addText3(String content) {
        webView.evaluateJavascript("javascript:addText('" + escapeJs(content) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }

        });
    }

    /**
     * Replaces the text of the tapped element with content.
     */
    public void addTextToItem(String content) {
        webView.evaluateJavascript("javascript:addText('" + escapeJs(content) + "','" + escapeJs(currentObj.id) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Adds the sticker as a new element on the page instead of attaching it to an element.
     */
    public void addSticker2(String url) {
        webView.evaluateJavascript("javascript:addSticker('" + escapeJs(url) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Adds an audio element with its URL and length. timeLength needs no escaping as an int, but
     * it is still passed inside quotes, so the script receives it as a string.
     */
    private void addAudio3(String path, int timeLength) {
        webView.evaluateJavascript("javascript:addAudio('" + escapeJs(path) + "','" + timeLength + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }


        });
    }

    /**
     * Uploads a recorded or chosen audio file with a separate HTTP client that sends the user
     * token as Authorization and marks the file with IsVideo 2. On success, the returned URL and
     * the length go to addAudio3; a failure only runs the base callback.
     */
    private void uploadAudio(String path, final int timeLength) {
        net.tsz.afinal.FinalHttp client = new net.tsz.afinal.FinalHttp();
        client.addHeader("Authorization", AppConfig.userToken);
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        // If the file cannot be opened, the error is only printed and the request is still posted
        // without the file part.
        try {

            params.put("file", new File(path));
            params.put("IsVideo", "2");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(AppConfig.baseUrl + "/api/File/UploadPictureRUrl", params, new net.tsz.afinal.http.AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The response text is parsed as AddVieoBack, whose data field holds the stored
                // file's URL.
                AddVieoBack addVieoBack = new Gson().fromJson(o.toString(), AddVieoBack.class);
                addAudio3(addVieoBack.data, timeLength);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * Uploads a local picture under a random .jpg name and inserts the returned URL. The caller
     * shows the loading indicator, and both outcomes here hide it again.
     */
    private void uploadImage(String path) {
        File file = new File(path);

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                UUID.randomUUID() + ".jpg", requestFile);

        ApiRequests.uploadAvatar(apiService, body, new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(AddVieoBack addVieoBack) {
                showLoading(false);
                if (addVieoBack.isSuccess) {
                    // coverMode chooses between a new element and the tapped element. It is
                    // cleared so that the next upload goes to the tapped element unless it is set
                    // again.
                    if (AppConfig.coverMode) {
                        AppConfig.coverMode = false;
                        addImage3(addVieoBack.data);
                    } else {
                        addImageToItem(addVieoBack.data);
                    }
                } else {
                    showToast(addVieoBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("上传图片错误 错误信息：   " + e.toString());
            }
        });

    }

    /**
     * Object exposed to the page scripts under the name childhood; the page calls showMsg with a
     * description of what the user touched.
     */
    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * Called by the WebView on a background thread, so UI changes are posted to the main
         * looper. msg is wrapped in braces after toJsonBody and parsed into several bean types.
         * dom equal to cmp means a component was touched: swiping is locked, and the tag decides
         * the tool. Any other dom value unlocks swiping and closes the tools.
         */
        @JavascriptInterface
        public void showMsg(final String msg) {

            try {
                String s = new Gson().fromJson("{" + StringUtil.toJsonBody(msg) + "}", Dom.class).dom;

                if (s.equals("cmp")) {
                    viewpager.setScroll(false);

                    // Tags are compared as the page reports them (IMG, SPAN, AUDIO, VIDEO); any
                    // other tag opens nothing and leaves swiping locked.
                    final Tag tag = new Gson().fromJson("{" + StringUtil.toJsonBody(msg) + "}", Tag.class);

                    if (tag.tag.equals("IMG")) {

                        new Thread() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // currentObj is replaced here, so later commands (align,
                                        // delete, rotate, replace) target this element. newdiv 2
                                        // opens the sticker tool in per-element mode; other values
                                        // go to the image tool, which shows delete only for newdiv
                                        // 1.
                                        currentObj = new Gson().fromJson("{" + StringUtil.toJsonBody(msg) + "}", ObjBack.class);

                                        if (currentObj.newdiv == 2) {
                                            showStickers(false);
                                        } else {
                                            showImageTools(currentObj.newdiv);
                                        }

                                    }
                                });
                            }
                        }.start();

                    } else if (tag.tag.equals("SPAN")) {
                        new Thread() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        currentObj = new Gson().fromJson("{" + StringUtil.toJsonBody(msg) + "}", ObjBack.class);
                                        // false means editing: the editor is filled from
                                        // currentObj.txt instead of starting empty.
                                        showTextEditor(false);
                                    }
                                });
                            }
                        }.start();
                    } else if (tag.tag.equals("AUDIO")) {
                        new Thread() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Audio and video taps unlock swiping again, unlike image
                                        // and text taps, and open their own menus.
                                        viewpager.setScroll(true);
                                        hideTools();
                                        showAudioTools(true);

                                    }
                                });
                            }
                        }.start();
                    } else if (tag.tag.equals("VIDEO")) {
                        new Thread() {
                            @Override
                            public void run() {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {

                                        HtmlVideo htmlVideo = new Gson().fromJson("{" + StringUtil.toJsonBody(msg) + "}", HtmlVideo.class);

                                        viewpager.setScroll(true);
                                        hideTools();
                                        // videoUrl from the message is what the play entry of the
                                        // menu will stream.
                                        showVideoMenu(htmlVideo.videoUrl);

                                    }
                                });
                            }
                        }.start();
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

                // A message that does not parse only raises a toast showing the converted text.
                showToast("test error " + StringUtil.toJsonBody(msg));
            }
        }
    }

    /**
     * 0 deletes the tapped element through detItemObj, sending its tag and id without asking for
     * confirmation. 1 opens the picture source menu and 5 rotates; other numbers have no effect.
     */
    private void runImageAction(int action) {
        switch (action) {

            case 0:
                webView.evaluateJavascript("javascript:detItemObj('" + escapeJs(currentObj.tag) + "','" + escapeJs(currentObj.id) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                break;
            case 1:
                //更换图片
                showPickMenu();
                break;
            case 5:
                rotateImage();
                break;
            default:
                break;
        }
    }

    private void rotateImage() {
        // Rotates the tapped element by a quarter turn through the page's rotate90 function.
        webView.evaluateJavascript("javascript:rotate90('" + escapeJs(currentObj.id) + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Opens the image toolbar for the tapped element. Filter, effect and lens entries are hidden
     * on every opening, and delete is shown and enabled only when newdiv is 1. The strip of
     * template pictures is fetched from the server again on each opening.
     */
    private void showImageTools(int newdiv) {
        hideTools();
        imagetool.setVisibility(View.VISIBLE);
        RelativeLayout layoutDelete = (RelativeLayout) findViewById(R.id.layout_delete);
        RelativeLayout layoutChange = (RelativeLayout) findViewById(R.id.layout_change);
        RelativeLayout layoutFilter = (RelativeLayout) findViewById(R.id.layout_filter);
        RelativeLayout layoutEffect = (RelativeLayout) findViewById(R.id.layout_effect);
        RelativeLayout layoutLens = (RelativeLayout) findViewById(R.id.layout_lens);
        RelativeLayout layoutRotate = (RelativeLayout) findViewById(R.id.layout_rotate);
        RecyclerView rvShowimg = (RecyclerView) findViewById(R.id.rv_showimg);
        layoutFilter.setVisibility(View.GONE);
        layoutEffect.setVisibility(View.GONE);
        layoutLens.setVisibility(View.GONE);
        layoutDelete.setOnClickListener(this);
        layoutChange.setOnClickListener(this);
        layoutFilter.setOnClickListener(this);
        layoutEffect.setOnClickListener(this);
        layoutLens.setOnClickListener(this);
        layoutRotate.setOnClickListener(this);
        if (newdiv == 1) {
            layoutDelete.setVisibility(View.VISIBLE);
            layoutDelete.setEnabled(true);
            layoutDelete.setAlpha(1.0f);
        } else {
            layoutDelete.setVisibility(View.GONE);
            layoutDelete.setEnabled(false);
            layoutDelete.setAlpha(0.5f);
        }
        loadTemplatePictures(rvShowimg);
    }

    /**
     * Fetches the pictures stored for the template id from the intent and shows them in the given
     * list. Positions are shifted by one against data, so a tap on position 3 puts data.get(2)
     * into the tapped element.
     */
    private void loadTemplatePictures(final RecyclerView recyclerView) {
        apiService.getGrowthPictures(AppConfig.userToken, getIntent().getStringExtra("TmplID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<GetPicBack>() {
            @Override
            public void onNext(final GetPicBack getPicBack) {
                if (getPicBack.isSuccess) {
                    WebImageAdapter imageAdapter = new WebImageAdapter(getPicBack.data, RemakeActivity.this);
                    setupRecyclerView(RemakeActivity.this, recyclerView, imageAdapter, 0);
                    imageAdapter.setOnItemClickListener(new WebImageAdapter.OnWebImageClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // 第一项为选择图片，其余为模板图片
                            if (position == 0) {
                                runImageAction(1);
                            } else {
                                addImageToItem(getPicBack.data.get(position - 1).path);
                            }
                        }
                    });
                } else {
                    showToast(getPicBack.msg);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Asks the page's own savePage script to store the page and acts once the script returns. With
     * open set, it captures page 0's drawing cache as the cover bitmap and opens the completion
     * screen with the template id and name. page must be a valid index into pageViews.
     */
    public void savePage2(final int page, final boolean open) {
        WebView webView = (WebView) pageViews.get(page);

        webView.evaluateJavascript("javascript:savePage()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (open) {
                    // Drawing cache is enabled in initWebView, which is what lets page 0's
                    // rendering serve as the cover image.
                    AppConfig.coverBitmap = pageViews.get(0).getDrawingCache();

                    Intent intent = new Intent();
                    intent.putExtra("id", getIntent().getStringExtra("TmplID"));
                    intent.putExtra("name", getIntent().getStringExtra("Name"));
                    startActivity(intent.setClass(RemakeActivity.this, CompleteMakeActivity.class));
                }
            }
        });
    }


    /**
     * Configures a page WebView, attaches the bridge and loads the shared editor URL. Which page
     * to show is sent only after loading finishes: getMakeGrowthPage gets the user token and
     * pageUrls[space], and fillUpImg follows one second later.
     */
    public void initWebView(WebView webView, final int space, boolean forceload) {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Media in the page only starts after a user gesture, not on load.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

                // The URL is looked up by index when loading finishes, not when it starts, so
                // space must still point at this page in pageUrls at that moment.
                final String pageurl = AppConfig.pageUrls.get(space);

                webView.evaluateJavascript("javascript:getMakeGrowthPage('" + escapeJs(AppConfig.userToken) + "','" + escapeJs(pageurl) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        // 延迟后填充图片
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // fillUpImg goes one second later to the WebView that just
                                // finished loading.
                                webView.loadUrl("javascript:fillUpImg()");
                            }
                        }, 1000);


                    }
                });


            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Requests to two specific hosts get an empty response with no type, encoding or
                // body, so nothing is fetched from them; every other request loads normally.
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
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Returning true marks console messages as handled, so they are not passed on to
                // the default handling.
                return true;
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Cancels every script alert, so no dialog appears and the script continues as if
                // the alert had been dismissed.
                result.cancel();
                return true;
            }
        });
        // Lets savePage2 read page 0's rendering from the drawing cache as the cover.
        webView.setDrawingCacheEnabled(true);
        // Exposes JsBridge to the page scripts as window.childhood.
        webView.addJavascriptInterface(new JsBridge(this), "childhood");
        webView.loadUrl(AppConfig.editorUrl);

    }


    /**
     * Greys all three tab icons, then highlights the chosen one and moves the pager to it. Tab 0
     * is colour, 1 is font and 2 is alignment, matching the order of textLayoutIds.
     */
    private void selectTextTab(int tab) {
        //选择文本的元素栏
        imgTextcolor.setImageResource(R.drawable.font_color_grey);
        imgTextfont.setImageResource(R.drawable.font_style_grey);
        imgTextstyle.setImageResource(R.drawable.text_align_grey);
        textPager.setCurrentItem(tab);
        switch (tab) {
            case 0:
                imgTextcolor.setImageResource(R.drawable.font_color);
                break;
            case 1:
                imgTextfont.setImageResource(R.drawable.font_style);
                break;
            case 2:
                imgTextstyle.setImageResource(R.drawable.text_align);
                break;
        }
    }

    /**
     * Reuses the share sheet layout as a two-choice picture source menu with its middle entry
     * hidden. The album entry opens ChooseAblumActivity with action 4; the local entry starts
     * PhotoPicker with request code 120, whose result onActivityResult uploads.
     */
    private void showPickMenu() {

        View w = LayoutInflater.from(this).inflate(R.layout.view_more, null);
        final DimPopupWindow dimPopupWindow = new DimPopupWindow(this, w, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        dimPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView textView1 = (TextView) w.findViewById(R.id.shareclass);
        TextView textView2 = (TextView) w.findViewById(R.id.sharefridens);
        final TextView textView3 = (TextView) w.findViewById(R.id.sharecircle);
        TextView textView4 = (TextView) w.findViewById(R.id.cancle);
        w.findViewById(R.id.view1).setVisibility(View.VISIBLE);
        textView2.setVisibility(View.GONE);
        textView1.setText("相册选择");
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimPopupWindow.dismiss();

                Intent intent = new Intent();
                intent.putExtra("action", 4);
                startActivity(intent.setClass(RemakeActivity.this, ChooseAblumActivity.class));
                dimPopupWindow.dismiss();
            }
        });


        textView3.setText("本地选择");
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dimPopupWindow.dismiss();
                new PhotoPicker(RemakeActivity.this);
                PhotoPicker.pickImage(120);
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dimPopupWindow.dismiss();
            }
        });
    }

    /**
     * Hides every tool panel and closes the add menu if it has been opened before.
     */
    private void hideTools() {
        imagetool.setVisibility(View.GONE);
        texttool.setVisibility(View.GONE);
        textdetailtool.setVisibility(View.GONE);
        doaudiolayout.setVisibility(View.GONE);
        stickertool.setVisibility(View.GONE);
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Shows the add menu from the bottom and routes its six entries to onClick. menuPopup keeps
     * this popup so those cases can dismiss it.
     */
    private void showAddMenu() {

        addView = LayoutInflater.from(this).inflate(R.layout.view_add_web, null);
        menuPopup = new DimPopupWindow(this, addView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        menuPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        RelativeLayout addtext = (RelativeLayout) addView.findViewById(R.id.addtext);
        RelativeLayout addimg = (RelativeLayout) addView.findViewById(R.id.addimg);
        RelativeLayout addpage = (RelativeLayout) addView.findViewById(R.id.addpage);
        RelativeLayout sticker = (RelativeLayout) addView.findViewById(R.id.sticker);

        RelativeLayout audio = (RelativeLayout) addView.findViewById(R.id.audio);
        RelativeLayout video = (RelativeLayout) addView.findViewById(R.id.video);

        addtext.setOnClickListener(this);
        addimg.setOnClickListener(this);
        addpage.setOnClickListener(this);
        sticker.setOnClickListener(this);
        audio.setOnClickListener(this);
        video.setOnClickListener(this);
    }

    /**
     * Second step of adding a video: uploads the cover frame as a picture (type 0). On success, it
     * adds the video element with the video URL from the first upload and the cover URL just
     * returned. It hides the loading indicator that uploadVideo showed.
     */
    private void uploadBitmap(Bitmap bitmap, final String url) {

        // saveBitmap turns the frame into a file so it can be sent like any other picture.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), saveBitmap(bitmap));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                UUID.randomUUID() + ".jpg", requestFile);

        apiService.uploadPictureUrl(AppConfig.userToken, 0, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(AddVieoBack videoBack) {
                showLoading(false);
                if (videoBack.isSuccess) {
                    webView.evaluateJavascript("javascript:addVideo('" + escapeJs(url) + "','" + escapeJs(videoBack.data) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    showToast(videoBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("上传图片错误 错误信息：   " + e.toString());
            }

        });
    }

    /**
     * Removes the page's audio element; no element id is passed.
     */
    private void deleteAudio() {
        webView.evaluateJavascript("javascript:audioDelete()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Three request codes are handled: requestVideo brings an audio file read from the media
     * store, 120 a local picture and AppConfig.requestPick a video. Each result goes to its upload
     * method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestVideo) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                ContentResolver resolver = getContentResolver();
                // The path comes from the DATA column and the length from DURATION; both reads
                // need the cursor to have a first row.
                Cursor cursor = resolver.query(uri, null, null, null, null);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int timeLength = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                uploadAudio(path, timeLength);
                cursor.close();
            }
        }
        if (requestCode == 120) {
            if (resultCode == RESULT_OK && data != null) {
                List<com.luck.picture.lib.entity.LocalMedia> selected = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                // Loading is shown here and hidden by uploadImage in both outcomes; only the first
                // selected item is used.
                showLoading(true);

                String path = selected.get(0).getPath();

                uploadImage(path);
            }
        }
        if (requestCode == AppConfig.requestPick) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<com.luck.picture.lib.entity.LocalMedia> selected = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);

                    // Only the first selected video is uploaded.
                    String path = selected.get(0).getPath();
                    uploadVideo(path);
                }
            }

        }
    }

    /**
     * Uploads a video (type 1) under a random .mp4 name. On success, a frame is taken from the
     * local file and passed to uploadBitmap, which adds the element. The loading indicator stays
     * up through both uploads and is hidden on failure of either.
     */
    private void uploadVideo(final String path) {
        showLoading(true);

        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("video/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                UUID.randomUUID() + ".mp4", requestFile);
        apiService.uploadPictureUrl(AppConfig.userToken, 1, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(AddVieoBack videoBack) {
                if (videoBack.isSuccess) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(path);
                    // getFrameAtTime without an argument returns a frame at a time chosen by the
                    // retriever; it is released right after.
                    Bitmap bitmap = media.getFrameAtTime();
                    try { media.release(); } catch (IOException e) { e.printStackTrace(); }
                    uploadBitmap(bitmap, videoBack.data);
                } else {
                    showLoading(false);
                    showToast(videoBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ADD ERROR", e.toString());
                showToast(e.toString());
                showLoading(false);
                super.onError(e);
            }
        });

    }

    /**
     * Opens the text panel for a new element (newtext true: empty field, no style button) or for
     * the tapped element (its text loaded, style button shown). The counter follows every change;
     * typing hello shows 5/200. Submitting hides the keyboard, turns newlines into <br/> and sends
     * the text.
     */
    public void showTextEditor(final boolean newtext) {
        hideTools();
        texttool.setVisibility(View.VISIBLE);
        final EditText content = (EditText) findViewById(R.id.textcontent);
        final TextView clear = (TextView) findViewById(R.id.clear);
        final TextView showStyle = (TextView) findViewById(R.id.showstyle);
        final TextView count = (TextView) findViewById(R.id.count);
        final ImageView submit = (ImageView) findViewById(R.id.submit);

        // setFilters replaces any earlier filters, so the field is capped at 200 characters on
        // every opening.
        content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        if (newtext) {
            showStyle.setVisibility(View.GONE);

            content.setText("");
            count.setText("0/200");
        } else {
            // Stored line breaks arrive as <br> and are turned back into newlines for editing.
            content.setText(currentObj.txt.replace("<br>", "\n"));
            showStyle.setVisibility(View.VISIBLE);

            count.setText(content.getText().length() + "/200");
        }
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                count.setText(content.getText().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.setText("");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive(content)) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                if (newtext) {
                    String s = content.getText().toString().replace("\n", "<br/>");
                    addText3(s);
                    hideTools();
                } else {
                    String s = content.getText().toString().replace("\n", "<br/>");
                    addTextToItem(s);
                    hideTools();
                }
            }
        });

        showStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextTools();
            }
        });
    }

    /**
     * Builds the three style pages from textLayoutIds each time it runs: a colour grid, a font
     * page without handlers, and alignment buttons routed to onClick. Tapping a tab icon goes
     * through onClick to selectTextTab, and swiping the pager reaches the same method through the
     * page listener.
     */
    public void showTextTools() {
        textdetailtool.setVisibility(View.VISIBLE);
        List<View> pageViews = new ArrayList<>();
        textPager = (ViewPager) findViewById(R.id.textpager);
        for (int i = 0; i < 3; i++) {
            getLayoutInflater();
            View pageview = LayoutInflater.from(this).inflate(textLayoutIds[i], null);
            pageViews.add(pageview);

            if (i == 0) {
                GridView gridView = (GridView) pageview.findViewById(R.id.grid_color);
                ColorAdapter adapter = new ColorAdapter(this, dotIcons);
                gridView.setAdapter(adapter);


                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Sends the colour for the tapped cell to the tapped element; cell i maps
                        // to colors[i].
                        webView.loadUrl("javascript:changeTextColor('" + escapeJs(currentObj.id) + "','" + colors[i] + "')");
                    }
                });
            } else if (i == 2) {
                ImageView left = (ImageView) pageview.findViewById(R.id.fontleft);
                ImageView mid = (ImageView) pageview.findViewById(R.id.fontmid);
                ImageView right = (ImageView) pageview.findViewById(R.id.fontright);

                ImageView boxtop = (ImageView) pageview.findViewById(R.id.fontboxtop);
                ImageView boxhor = (ImageView) pageview.findViewById(R.id.fontboxhoricenter);
                ImageView boxbottom = (ImageView) pageview.findViewById(R.id.fontboxbottom);

                ImageView boxleft = (ImageView) pageview.findViewById(R.id.fontboxleft);
                ImageView boxver = (ImageView) pageview.findViewById(R.id.fontboxvercenter);
                ImageView boxright = (ImageView) pageview.findViewById(R.id.fontboxright);

                left.setOnClickListener(this);
                mid.setOnClickListener(this);
                right.setOnClickListener(this);

                boxtop.setOnClickListener(this);
                boxhor.setOnClickListener(this);
                boxbottom.setOnClickListener(this);

                boxleft.setOnClickListener(this);
                boxver.setOnClickListener(this);
                boxright.setOnClickListener(this);
            }
        }

        textPager.setAdapter(new FixedPagerAdapter(pageViews));
        // Keeps all three style pages alive so switching tabs does not rebuild them.
        textPager.setOffscreenPageLimit(pageViews.size());

        imgTextcolor.setOnClickListener(this);
        imgTextfont.setOnClickListener(this);
        imgTextstyle.setOnClickListener(this);
        textPager.setCurrentItem(0);
        selectTextTab(0);
        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                selectTextTab(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        final GridView gridView = (GridView) pageViews.get(0).findViewById(R.id.grid_color);
        ColorAdapter adapter = new ColorAdapter(this, dotIcons);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                webView.loadUrl("javascript:changeTextColor('" + escapeJs(currentObj.id) + "','" + colors[i] + "')");
            }
        });


    }


    /**
     * Loads stickers of one kind. Type 0, 1 and 2 serve the three fixed tabs with an empty
     * keyword, and type 3 serves a named category. addToPage chooses between a new sticker element
     * and attaching the sticker to the tapped element. On a failed response, rvSortdetail keeps
     * whatever it showed before.
     */
    private void loadPlugins(int type, String keyWord, final boolean addToPage) {
        apiService.getPluginList(0, type, keyWord, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<PluginBack>() {
            @Override
            public void onNext(final PluginBack pluginBack) {
                if (pluginBack.isSuccess) {
                    StickerAdapter stickerAdapter = new StickerAdapter(RemakeActivity.this, pluginBack.data);
                    setupRecyclerView(RemakeActivity.this, rvSortdetail, stickerAdapter, 0);
                    stickerAdapter.setOnItemClickListener(new StickerAdapter.OnStickerClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (addToPage) {
                                addSticker2(pluginBack.data.get(position).path);
                            } else {
                                addStickerToItem(pluginBack.data.get(position).path);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });
    }

    /**
     * Shows the sticker panel and fetches the sticker categories. Three fixed tabs come before the
     * server categories, so position 4 maps to data.get(1).itemName. If the server returns no
     * categories, the panel is shown but nothing is loaded into it.
     */
    private void showStickers(final boolean addToPage) {
        stickertool.setVisibility(View.VISIBLE);
        apiService.getDetailList("PasterSet", AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<SortBack>() {
            @Override
            public void onNext(SortBack sortBack) {


                if (sortBack.isSuccess) {

                    if (sortBack.data.size() != 0) {
                        final List<String> list = new ArrayList<>();
                        list.add("全部");
                        list.add("最新");
                        list.add("热门");
                        for (Sort sort : sortBack.data) {
                            list.add(sort.itemName);
                        }
                        final StickerSortAdapter sortAdapter = new StickerSortAdapter(RemakeActivity.this, list);
                        setupRecyclerView(RemakeActivity.this, rvSort, sortAdapter, 0);
                        sortAdapter.setOnItemClickListener(new StickerSortAdapter.OnStickerSortClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                sortAdapter.setSelectedPosition(position);
                                if (position == 0) {

                                    loadPlugins(0, "", addToPage);
                                } else if (position == 1) {

                                    loadPlugins(1, "", addToPage);
                                } else if (position == 2) {

                                    loadPlugins(2, "", addToPage);
                                } else {
                                    loadPlugins(3, list.get(position), addToPage);
                                }
                            }
                        });
                        // Preselects the first tab and loads it, so the panel opens with stickers.
                        sortAdapter.setSelectedPosition(0);
                        loadPlugins(0, "", addToPage);

                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }
        });

    }


    /**
     * Opens the recording panel; when recording finishes, the file and its length are uploaded and
     * the tools close. With deleteAudio set (the page's audio was tapped), the record button is
     * relabelled for re-recording and the second button becomes a red delete action behind a
     * confirmation. Without it, that button is hidden.
     */
    private void showAudioTools(boolean deleteAudio) {
        hideTools();
        doaudiolayout.setVisibility(View.VISIBLE);

        doaudio.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinished(String filePath, int timeLength) {

                uploadAudio(filePath, timeLength);
                hideTools();
            }
        });

        if (deleteAudio)

        {
            doaudio.setText("重新录音");
            choose.setVisibility(View.VISIBLE);
            choose.setText("删除录音");
            choose.setTextColor(getResources().

                    getColor(R.color.red));
            choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(RemakeActivity.this)
                            .setTitle("提示")
                            .setMessage("是否确认删除此录音")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAudio();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });
        } else

        {
            doaudio.setText("按住录音");
            choose.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses the share sheet layout to offer play and delete for the tapped video; videourl comes
     * from the bridge message.
     */
    private void showVideoMenu(final String videourl) {

        View w = LayoutInflater.from(this).inflate(R.layout.view_more, null);
        final DimPopupWindow dimPopupWindow = new DimPopupWindow(this, w, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        dimPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        TextView showVideo = (TextView) w.findViewById(R.id.shareclass);
        TextView hide = (TextView) w.findViewById(R.id.sharefridens);
        final TextView delete = (TextView) w.findViewById(R.id.sharecircle);
        TextView textView4 = (TextView) w.findViewById(R.id.cancle);

        hide.setVisibility(View.GONE);
        showVideo.setText("播放视频");
        showVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dimPopupWindow.dismiss();

                playVideo(videourl);
            }
        });


        delete.setText("删除视频");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dimPopupWindow.dismiss();
                new AlertDialog.Builder(RemakeActivity.this)
                        .setTitle("提示")
                        .setMessage("是否确认删除此视频")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the page's video element; like audioDelete, it takes no
                                // element id.
                                webView.evaluateJavascript("javascript:videoDelete()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {

                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });


        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dimPopupWindow.dismiss();
            }
        });
    }

    /**
     * Plays videoUrl in a centred popup with the fullscreen button hidden. Closing the popup in
     * any way releases every player instance and this player.
     */
    public void playVideo(String videoUrl) {
        View video = LayoutInflater.from(this).inflate(R.layout.view_showvideo, null);
        final DimPopupWindow showvideo = new DimPopupWindow(this, video, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        showvideo.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        final cn.jzvd.JZVideoPlayerStandard videoView = (cn.jzvd.JZVideoPlayerStandard) video.findViewById(R.id.videoview);
        final ImageView close = (ImageView) video.findViewById(R.id.close);

        videoView.setUp(videoUrl, 0, new Object[]{""});

        videoView.changeUiToNormal();
        videoView.startVideo();
        videoView.dissmissControlView();
        videoView.fullscreenButton.setVisibility(View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showvideo.dismiss();
            }
        });

        showvideo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cn.jzvd.JZVideoPlayer.releaseAllVideos();
                videoView.release();
            }
        });

    }

    /**
     * 添加页面
     */
    private void addPage() {
        // Asks the server to add the page chosen in AppConfig.selectedPageId to this template,
        // then inserts it after the current page. The current page is saved first and the insert
        // waits 100 ms. At index 2 of five pages, the new page lands at index 3, currentPage
        // becomes 3 and there are six pages.
        apiService.addPages(getIntent().getStringExtra("TmplID"), AppConfig.selectedPageId, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(final AddVieoBack addVieoBack) {
                if (addVieoBack.isSuccess) {
                    savePage2(currentPage, false);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Suppresses the save on the next page change, because lastPage still
                            // holds an index from before the insert. The view is tagged as loaded
                            // since initWebView runs for it right here.
                            pageSettled = false;
                            WebView webView = new WebView(RemakeActivity.this);
                            webView.setTag(true);

                            pageViews.add(currentPage + 1, webView);
                            // pageUrls gets the id returned by the server at the same index,
                            // keeping both lists aligned for initWebView and deletePage.
                            AppConfig.pageUrls.add(currentPage + 1, addVieoBack.data);
                            currentPage++;
                            List<View> pageViews2 = new ArrayList<>();
                            for (int i = 0; i < pageViews.size(); i++) {
                                pageViews2.add(pageViews.get(i));
                            }
                            // The adapter gets a new copy of the list rather than pageViews
                            // itself.
                            pageAdapter.setViews(pageViews2);
                            // Selecting the new page fires onPageSelected, which sees the true tag
                            // and only calls addAnimation; the actual load comes from the
                            // initWebView call below.
                            viewpager.setCurrentItem(currentPage);
                            initWebView(webView, currentPage, true);
                        }
                    }, 100);
                } else {
                    showToast(addVieoBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 删除指定页面
     * 将刷新所有页面
     */
    private void deletePage() {
        // Deletes the current page's id on the server and mirrors the removal locally only on
        // success. Both lists lose the same index, currentPage is clamped to the new end, and the
        // page now at that index is loaded or animated and becomes the command target. Deleting
        // index 3 of four pages leaves currentPage 2 and the counter reading 3/3.
        apiService.deleteGrowthPages(AppConfig.pageUrls.get(currentPage), AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack addVieoBack) {
                if (addVieoBack.isSuccess) {
                    pageViews.remove(currentPage);
                    AppConfig.pageUrls.remove(currentPage);
                    pageSettled = false;
                    List<View> pageViews2 = new ArrayList<>();
                    for (int i = 0; i < pageViews.size(); i++) {
                        pageViews2.add(pageViews.get(i));
                    }
                    pageAdapter.setViews(pageViews2);
                    if (currentPage >= pageViews.size()) {
                        currentPage = pageViews.size() - 1;
                    }
                    int current = currentPage + 1;

                    positiontext.setText(current + "/" + pageViews.size());
                    // When the last remaining page is removed, currentPage becomes -1 and the
                    // counter reads 0/0; this check then skips the load.
                    if (currentPage >= 0 && pageViews.get(currentPage) instanceof WebView) {
                        webView = (WebView) pageViews.get(currentPage);
                        if ((Boolean) pageViews.get(currentPage).getTag()) {
                            webView.loadUrl("javascript:addAnimation()");

                        } else {
                            initWebView(webView, currentPage, true);
                            pageViews.get(currentPage).setTag(true);
                        }

                    }

                } else {
                    showToast(addVieoBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Pixel offset from the previous page change in onPageScrolled; -1 before the first change.
     */
    private int lastOffset = -1;

    /**
     * Reads flags that other screens leave in AppConfig: a finish request, a pending picture and a
     * pending page addition. Each flag is cleared as it is acted on, so it runs once. finish does
     * not end the method, so the other flags are still handled in the same call.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (AppConfig.finishOnRestart) {
            finish();
            AppConfig.finishOnRestart = false;
        }


        if (AppConfig.hasPendingPicture) {
            AppConfig.hasPendingPicture = false;


            if (AppConfig.coverMode) {
                AppConfig.coverMode = false;
                // The pending picture follows the same coverMode rule as uploadImage: a new
                // element if set, otherwise into the tapped element.
                addImage3(AppConfig.pendingPicture);
            } else {
                addImageToItem(AppConfig.pendingPicture);
            }
        }

        if (AppConfig.pendingAddPage) {
            AppConfig.pendingAddPage = false;
            // addPage inserts after currentPage, so the new page follows whichever page was
            // showing.
            addPage();
        }

    }

    /**
     * Back asks for confirmation, and only the dialog's confirm closes the screen. super.onKeyUp
     * is not called for the back key, so the default back handling does not run.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            new AlertDialog.Builder(RemakeActivity.this)
                    .setTitle("提示")
                    .setMessage("返回将保存当前的修改内容，是否返回")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Title bar back button; shows the same confirmation as the back key.
     */
    @Override
    public void back(View v) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("返回将保存当前的修改内容，是否返回")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Asks the current page to save before teardown. savePage2 reads the WebView from pageViews,
     * not from the pager, so removing the pager's children first does not stop it.
     */
    @Override
    protected void onDestroy() {
        viewpager.removeAllViews();
        savePage2(currentPage, false);
        super.onDestroy();
    }


}
