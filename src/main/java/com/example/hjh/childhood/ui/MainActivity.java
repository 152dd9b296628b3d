/*
 * Hosts the four main tabs in a ViewPager and drives the publishing of photos and videos to a
 * class timeline. Bottom-bar clicks and page swipes both go through selectTab, which keeps
 * AppConfig.currentTab, the tab icons and the pager in step. Publishing starts at the release menu
 * and moves to the class chooser, whose loadClasses call sets selectedClassId and
 * noClassAvailable. A picker result then sets filePath, and uploadByType starts the upload chain.
 * Photos go from uploadPhoto to publishFile; videos go from uploadVideo to uploadBitmap (with a
 * frame as cover) to publishVideo, and a successful publish broadcasts "fab" to the TimeFragment's
 * receiver.
 */
package com.example.hjh.childhood.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CircleAdapter;
import com.example.hjh.childhood.adapter.MainPagerAdapter;
import com.example.hjh.childhood.bean.Buttonbean;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.GetClsBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.fragment.FindFragment;
import com.example.hjh.childhood.ui.fragment.GrowFragment;
import com.example.hjh.childhood.ui.fragment.MyFragment;
import com.example.hjh.childhood.ui.fragment.TimeFragment;
import com.example.hjh.childhood.ui.view.MediaPicker;
import com.example.hjh.childhood.util.ImageUtil;
import com.example.hjh.childhood.util.PhotoPicker;
import com.example.hjh.childhood.util.PrefUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import jp.wasabeef.blurry.Blurry;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

/**
 * Serves as the click listener for the bottom bar and the release menu rows, and as the
 * MediaPicker callback that receives a chosen video path.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, MediaPicker.OnMediaSelectedListener {
    /**
     * Request code 101 matches the forResult(101) used for the photo gallery in
     * showChooseClassPopup. Both codes are handled by their own branches in onActivityResult.
     */
    public final int      requestPickImage = 101, requestCamera = 102; //选择照片，拍摄视频
    @BindViews({R.id.time_img, R.id.grow_img, R.id.find_img, R.id.my_img}) List<ImageView>     bottomImgs;    //主界面底部4个导航标签图标
    /**
     * Holds five layouts, one more than the icon and text lists. The fifth, fab_layout, gets the
     * same click listener but has no icon to reset, so resetBottomTabs loops only four times.
     */
    @BindViews({R.id.time_layout, R.id.grow_layout, R.id.find_layout, R.id.my_layout, R.id.fab_layout}) List<LinearLayout>  bottomLayouts; //对应的4个布局
    @BindViews({R.id.time_text, R.id.grow_text, R.id.find_text, R.id.my_text}) List<TextView>      bottomTexts;   //对应的4个标签文字
    @BindView(R.id.content)  ViewPager           content;       //内容页，4个Fragment均为此页的子项
    @BindView(R.id.topline)  View                topline;
    /**
     * Path of the media to upload. onActivityResult or onMediaSelected sets it right before
     * calling uploadByType, and uploadPhoto and uploadVideo read it.
     */
    public     String              filePath = null;
    /**
     * Id of the class picked in the class popup, passed on as the class argument of each upload;
     * empty means nothing is picked.
     */
    public     String              selectedClassId = "";
    /**
     * Its path becomes filePath in the video-capture branch of onActivityResult.
     */
    public     Uri                 cameraUri;
    ChildhoodApi apiService;
    /**
     * Indexed by tab, 0 to 3. resetBottomTabs applies these to every tab, and selectTab then swaps
     * in the navIcons entry for the chosen tab.
     */
    int[]          selectedNavIcons  = new int[]{R.mipmap.nav_1_o, R.mipmap.nav_2_o, R.mipmap.nav_3_o, R.mipmap.nav_4_o};
    int[]          navIcons          = new int[]{R.mipmap.nav_1, R.mipmap.nav_2, R.mipmap.nav_3, R.mipmap.nav_4};
    int[]          navColors         = new int[]{R.color.codebg, R.color.bg_dark, R.color.codebg, R.color.bg_dark};
    List<Buttonbean> menuButtons       = new ArrayList<>();
    /**
     * The same instance is placed in the pager and supplies the refreshReceiver that is registered
     * after a publish.
     */
    TimeFragment                timeFragment = new TimeFragment(); //时时播4个Fragment之一，先初始化，Activity中还要使用
    private View releaseView; //选择发布内容的弹窗菜单 视图
    private PopupWindow releasePopup;// 选择发布内容的弹窗菜单
    /**
     * Rebuilt on each loadClasses response that has one or more classes.
     */
    private CircleAdapter classAdapter;

    /**
     * Starts at 0, so on the first back press currentTime minus 0 is above 2000 and the hint is
     * shown.
     */
    private long lastBackPressTime = 0; //退出程序时间控制
    /**
     * True only after the last class load returned an empty list. It lets the photo and video
     * buttons proceed without a picked class.
     */
    private boolean noClassAvailable = false;
    private Bitmap thumbnail  = null;
    private File uploadFile   = null;

    /**
     * Uploads a cover image for a video that is already on the server, then publishes the video.
     * name carries the uploaded video's data string and desc carries the class id. On success the
     * cover's returned data becomes publishVideo's second argument.
     */
    private void uploadBitmap(Bitmap thumbnail, final String name, final String desc) {
        // The result of saveBitmap forms the request body, sent under a random UUID plus .jpg so
        // that two uploads never share a name.
        RequestBody       reqFile = RequestBody.create(MediaType.parse("image/*"), saveBitmap(thumbnail));
        MultipartBody.Part body    = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", reqFile);
        ApiRequests.uploadImage(apiService, body, new ResultSubscriber<AddVieoBack>() {
            public void onSuccess(AddVieoBack md) {
                // When isSuccess is false, only the server message is shown and nothing is
                // published.
                if (md.isSuccess) {
                    publishVideo(name, md.data, desc);
                } else {
                    showToast(md.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Hides the loading indicator and shows the error text; the chain stops here.
                showLoading(false);
                showToast("上传图片错误 错误信息：   "+e.toString());
            }

            @Override
            public void onNext(AddVieoBack addVieoBack) {
                onSuccess(addVieoBack);
            }
        });
    }


    /**
     * Uploads the file at filePath under the fixed name upload.jpg; name is the class id from
     * uploadByType. On success publishFile gets the returned data string first and the class id
     * second.
     */
    private void uploadPhoto(final String name) {
        // filePath must already be set, because new File throws on a null path.
        uploadFile = new File(filePath);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "upload.jpg", RequestBody.create(MediaType.parse("image/*"), uploadFile));
        ApiRequests.uploadImage(apiService, body, new ResultSubscriber<AddVieoBack>() {
            public void onSuccess(AddVieoBack md) {
                if (md.isSuccess) {
                    publishFile(md.data, name);
                } else {
                    showToast(md.msg);
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("上传图片错误 错误信息：   "+e.toString());
            }

            @Override
            public void onNext(AddVieoBack addVieoBack) {
                onSuccess(addVieoBack);
            }
        });
    }

    /**
     * Highlights one tab: resets all four, records the index in AppConfig.currentTab, swaps the
     * chosen icon and text colour, and moves the pager without animation. tab must be 0 to 3,
     * since it indexes the four icon and text lists.
     */
    private void selectTab(int tab) {
        resetBottomTabs();
        AppConfig.currentTab = tab;
        bottomImgs.get(tab).setImageResource(navIcons[tab]);
        bottomTexts.get(tab).setTextColor(getResources().getColor(R.color.codebg));
        content.setCurrentItem(tab, false);
        // A limit of 4 with four pages keeps every fragment alive while off screen.
        content.setOffscreenPageLimit(4);
    }

    /**
     * Uploads the video at filePath under a random UUID .mp4 name; name is the class id. On
     * success a frame is read from the local file and sent to uploadBitmap as the cover, together
     * with the returned video data and the class id.
     */
    private void uploadVideo(final String name) {
        File file = new File(filePath);
        RequestBody reqFile = RequestBody.create
                (MediaType.parse("video/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".mp4", reqFile);
        apiService.uploadVideo(AppConfig.userToken, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(AddVieoBack r) {
                onSuccess(r);
            }

            public void onSuccess(AddVieoBack md) {
                System.out.println("UPLOAD FILE 1");
                // A false isSuccess ends the chain silently, with no cover upload and no publish.
                if (md.isSuccess) {
                    System.out.println("UPLOAD FILE start 1");
                    // getFrameAtTime with no time argument lets the retriever choose the frame. It
                    // reads the local file, not the uploaded copy.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(filePath);
                    Bitmap bitmap = mmr.getFrameAtTime();
                    // The catch is needed because release declares IOException.
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                    //上传视频首帧作为封面
                    uploadBitmap(bitmap, md.data, name);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ADD ERROR", e.toString());
                super.onError(e);
            }
        });
    }

    //设置底部导航标签点击监听事件
    private void setBottomListeners() {
        // Covers all five layouts, including fab_layout, which onClick routes to the release menu.
        for (int i = 0; i < bottomLayouts.size(); i++)
            bottomLayouts.get(i).setOnClickListener(this);
    }

    //底部导航标签复位
    private void resetBottomTabs() {
        // Loops only four times because fab_layout has no icon or text entry.
        for (int i = 0; i < 4; i++) {
            bottomImgs.get(i).setImageResource(selectedNavIcons[i]);
            bottomTexts.get(i).setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    /**
     * 显示 选择发布内容的弹窗菜单
     * 这个弹窗菜单不属于任何一个Fragment，因此直接写在Activity中
     * */
    @SuppressLint("SetTextI18n") private void showReleaseMenu() {
        // Inflates a new view and popup on every call. releasePopup keeps the latest one so that
        // onClick can dismiss it.
        releaseView = LayoutInflater.from(this).inflate(R.layout.view_release, null);
        releasePopup = new PopupWindow(releaseView, MATCH_PARENT, MATCH_PARENT);
        releasePopup.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        releasePopup.setClippingEnabled(false);
        // Shown full screen over the pager, anchored at the top.
        releasePopup.showAtLocation(content, Gravity.TOP, 0, 0);

        TextView     day    = (TextView)     releaseView.findViewById(R.id.day);
        TextView     week   = (TextView)     releaseView.findViewById(R.id.week);
        TextView     date   = (TextView)     releaseView.findViewById(R.id.date);
        ImageView    bg_img = (ImageView)    releaseView.findViewById(R.id.bg_img);

        // The background is a blurred snapshot of the current pager content, computed
        // asynchronously and faded in over 1000 ms.
        Blurry.with(this).radius(14).sampling(8).async().animate(1000).from(ImageUtil.snapshot(content)).into(bg_img);
        releasePopup.setAnimationStyle(R.anim.up_in);
        Date       now = new Date();
        // date shows the month and year as MM/yyyy; day shows the two-digit day of the month.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
        SimpleDateFormat dsf = new SimpleDateFormat("dd");
        date.setText(sdf.format(now));
        day.setText(dsf.format(now));

        Calendar cal = Calendar.getInstance();
        // The weekday is read in GMT+8. Calendar numbers Sunday as 1 through Saturday as 7, so 1
        // maps to the character for Sunday, and 2 to 7 map to Monday through Saturday.
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String strWeek = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(strWeek)) {
            strWeek = "天";
        } else if ("2".equals(strWeek)) {
            strWeek = "一";
        } else if ("3".equals(strWeek)) {
            strWeek = "二";
        } else if ("4".equals(strWeek)) {
            strWeek = "三";
        } else if ("5".equals(strWeek)) {
            strWeek = "四";
        } else if ("6".equals(strWeek)) {
            strWeek = "五";
        } else if ("7".equals(strWeek)) {
            strWeek = "六";
        }
        week.setText("星期" + strWeek);
        // The six menu rows and the close row all route to onClick.
        int[] ids = new int[]{R.id.menu1, R.id.menu2, R.id.menu3, R.id.menu4, R.id.menu5, R.id.menu6, R.id.closelayout};
        List<LinearLayout> menus = new ArrayList<>();
        for (int id : ids) {
            LinearLayout menu = (LinearLayout) releaseView.findViewById(id);
            menu.setOnClickListener(this);
            menus.add(menu);
        }
    }

    /**
     * Type 1 uploads filePath as a photo and type 2 as a video; any other value does nothing. In
     * every shown caller uploadStr is selectedClassId.
     */
    public void uploadByType(int type, String uploadStr) {
        System.out.println("pic********" + uploadStr);
        if (type == 1)
            uploadPhoto(uploadStr);
        else if (type == 2)
            uploadVideo(uploadStr);
    }

    /**
     * 刷新老师班级数据，显示在 选择班级的弹窗菜单中
     * 调用示例：
     *     RecyclerView rcview = (RecyclerView) releaseClassView.findViewById(R.id.radiogroup);
     *     loadClasses(rcview);
     * 1.多个班级，默认无选中
     * 2.一个班级，默认选中
     * */
    public void loadClasses(final RecyclerView rcview) {
        // Fetches the teacher's classes asynchronously. A tap in the popup before the response
        // arrives still sees selectedClassId and noClassAvailable from an earlier load.
        apiService.getActionClasses(AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<GetClsBack>() {
            @Override public void onNext(GetClsBack stringBaseResponse) { onSuccess(stringBaseResponse); }

            @Override public void onError(Throwable e) { super.onError(e); }

            public void onSuccess(final GetClsBack clslist) {
                if (clslist.isSuccess) {
                    if (clslist.data.size() == 0) {
                        //老师没有班级，不需要选择班级
                        noClassAvailable = true;
                        selectedClassId = "";
                        // Returns before any adapter or listener is set, so the RecyclerView stays
                        // without this adapter.
                        return;
                    }
                    else if (clslist.data.size() == 1) {  //老师只有一个班级，选择框可用，并默认选中第一个班级
                        noClassAvailable = false;
                        classAdapter = new CircleAdapter(MainActivity.this, clslist.data, 0);
                        setupRecyclerView(MainActivity.this, rcview, classAdapter, 1);
                        selectedClassId = clslist.data.get(0).id;
                    }
                    else { //老师含有多个班级，选择框可用
                        //多班级列表显示，默认无选中
                        noClassAvailable = false;
                        // Starts with no selection, then restores the earlier selectedClassId if
                        // it is in the new list. For example, if it matches the item at index 2,
                        // position 2 is marked.
                        classAdapter = new CircleAdapter(MainActivity.this, clslist.data, -1);
                        setupRecyclerView(MainActivity.this, rcview, classAdapter, 1);
                        for (int i = 0; i < clslist.data.size(); i++) {
                            if (clslist.data.get(i).id.equals(selectedClassId)) {
                                classAdapter.setSelectedPosition(i);
                            }
                        }
                    }
                    // Reached for one or more classes. A tap marks the row and stores its id,
                    // which the photo and video buttons then check.
                    classAdapter.setOnItemClickListener(new CircleAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            classAdapter.setSelectedPosition(position);
                            selectedClassId = clslist.data.get(position).id;
                        }
                    });
                } else {
                    // A failed response leaves the previous selection state as it was.
                    showToast("获取列表失败 " + clslist.msg);
                }
            }
        });

    }

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * The video picker calls this with the chosen path, which is then uploaded as a video (type 2)
     * for the selected class.
     */
    @Override public void onMediaSelected(String path) {
        filePath = path;
        showToast("开始上传 请等待");
        uploadByType(2, selectedClassId);
        System.out.println("file : " + filePath);
    }


    /**
     * Adds an uploaded picture to the timeline. When called from uploadPhoto, name is the upload's
     * returned data and md is the class id, and addTimelinePicture receives md first and name
     * second.
     */
    public void publishFile(String name, String md) {
        System.out.println("UPLOAD FILE name" + name);
        apiService.addTimelinePicture(md, name, AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            public void onSuccess(AddVieoBack md) {
                Log.i("UPLOAD FILE NAME", md.data);
                System.out.println("UPLOAD FILE NAME" + md.isSuccess);
                if (md.isSuccess) {
                    // Registers TimeFragment's receiver for "fab" just before broadcasting that
                    // action, so the receiver gets the refresh signal.
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("fab");
                    registerReceiver(timeFragment.refreshReceiver, filter);
                    showToast("发布成功");
                    Intent intent = new Intent("fab");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ADD ERROR", e.toString());
                // A failed publish still sets AppConfig.growthUpdated to true.
                AppConfig.growthUpdated = true;
                super.onError(e);
            }

            @Override
            public void onNext(AddVieoBack addVieoBack) {
                onSuccess(addVieoBack);
            }
        });
    }


    /**
     * Publishes an uploaded video. name is the video's returned data, md is the cover's returned
     * data and desc is the class id; addVideoToTimeline receives them as desc, name, md.
     */
    public void publishVideo(String name, String md, String desc) {
        System.out.println("UPLOAD FILE name video："+ AppConfig.uploadHost  + "  "+ name + "  " + md + "  " + AppConfig.userToken);
        apiService.addVideoToTimeline(desc, name, md, AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            public void onSuccess(AddVieoBack md) {
                System.out.println("UPLOAD FILE NAME" + md.isSuccess + md.msg);
                // Unlike publishFile, the receiver is registered whatever isSuccess says; only the
                // toast and the broadcast need success.
                IntentFilter filter = new IntentFilter();
                filter.addAction("fab");
                registerReceiver(timeFragment.refreshReceiver, filter);
                if (md.isSuccess) {
                    showToast("发布成功");
                    Intent intent = new Intent("fab");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("ADD ERROR", e.toString());
                AppConfig.growthUpdated = true;
                super.onError(e);
            }

            @Override
            public void onNext(AddVieoBack addVieoBack) {
                onSuccess(addVieoBack);
            }
        });
    }

    @Override
    public void initData() {
        inject(MyApplication.getInstance().getAppComponent());
        setupPush();
        //注册登录失效监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginfail");
        // From here on, loginFailReceiver reacts to the "loginfail" broadcast.
        registerReceiver(loginFailReceiver, filter);

        // The view setup runs 50 ms later rather than inline. It builds the pager, restores
        // AppConfig.currentTab, and only then attaches the bottom listeners.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setStatusBarTransparent(false);
                setupViewPager();   //主页面 4个Fragment 依托ViewPager展示
                selectTab(AppConfig.currentTab);       //选定的底栏标签页
                setBottomListeners();
                setLightStatusBar(false);
                setMeizuDarkStatusBarIcon(false);
            }
        },50);

        requestStoragePermission(this);
    }

    /**
     * Initialises push and sets the alias from the first stored User's personId with hyphens
     * removed. It then resumes or stops push according to the "notice" preference. At least one
     * User row must exist, since get(0) is called on the query result.
     */
    public void setupPush() {
        if (PrefUtil.getBoolean(this, "notice")) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            // Alias example: a personId of a-b-c becomes abc.
            JPushInterface.setAlias(this, ((User)MyApplication.db.query(User.class).get(0)).personId.replace("-", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    System.out.println(" user id alias: " + i + "   " + s);
                }
            });
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
            JPushInterface.setAlias(this, ((User) MyApplication.db.query(User.class).get(0)).personId.replace("-", ""), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    System.out.println(" user id alias: " + i + "   " + s);
                }
            });
            JPushInterface.stopPush(this);
        }
    }

    @Override public int getLayoutId() { return R.layout.activity_main; }

    //主界面中的4个Fragment初始化到ViewPager中，通过底部标签切换
    public void setupViewPager() {
        // This order fixes the tab indexes (0 time, 1 grow, 2 find, 3 my) to match the bottom
        // lists and AppConfig.currentTab.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(timeFragment);                 //时时播

        fragments.add(new GrowFragment());           //成长记录
        fragments.add(new FindFragment());          //发现
        fragments.add(new MyFragment());             //我的
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        content.setAdapter(pagerAdapter);
        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) { }
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {   }
            // A swipe also goes through selectTab, so the bar and currentTab follow the pager.
            @Override public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }



    /**
     * 显示选择班级的弹窗菜单，选择后拍照或录视频
     * */
    public void showChooseClassPopup() {
        // Shows the class chooser over the pager. The photo and video buttons proceed when a class
        // id is set, or when noClassAvailable is true after an empty class list was loaded.
        final View releaseClassView = LayoutInflater.from(this).inflate(R.layout.view_chooseclass, null);
        final PopupWindow releaseClassPopup = new PopupWindow(releaseClassView, MATCH_PARENT, MATCH_PARENT);
        releaseClassPopup.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE);
        releaseClassPopup.setClippingEnabled(false);
        releaseClassPopup.showAtLocation(content, Gravity.TOP, 0, 0);
        releaseClassPopup.setAnimationStyle(R.anim.up_in);

        RelativeLayout close   = (RelativeLayout)   releaseClassView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseClassPopup.dismiss();
            }
        });
        ImageView     takePhotoView = (ImageView)    releaseClassView.findViewById(R.id.takephoto);
        ImageView     takeVideoView = (ImageView)    releaseClassView.findViewById(R.id.takevideo);
        RecyclerView rcview = (RecyclerView) releaseClassView.findViewById(R.id.radiogroup);
        ImageView    bg_img = (ImageView)    releaseClassView.findViewById(R.id.bg_img);

        Blurry.with(this).radius(14).sampling(8).async().animate(1000).from(ImageUtil.snapshot(content)).into(bg_img);
        final Date       now = new Date();

        loadClasses(rcview);

        //拍照，需先选择班级
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only when no class is picked and classes exist; with an empty class list
                // the empty id is let through.
                if (selectedClassId.equals("") && !noClassAvailable) {
                    showToast("请先选择可见的班级或圈子");
                }
                else {
                    releaseClassPopup.dismiss();
                    // Request code 101 brings the chosen photo back to onActivityResult, which
                    // sets filePath and calls uploadByType with type 1.
                    PictureSelector.create(MainActivity.this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).forResult(101);   //选择照片
                }
            }
        });
        //录视频
        takeVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedClassId.equals("") && !noClassAvailable) {
                    showToast("请先选择可见的班级或圈子");
                }
                else {
                    releaseClassPopup.dismiss();
                    // The picker calls onMediaSelected with the video path, and that starts the
                    // video upload.
                    MediaPicker.show(MainActivity.this.getSupportFragmentManager(), MainActivity.this, MediaPicker.TYPE_VIDEO, MainActivity.this);
                }
            }
        });
    }


    /**
     * Tab rows store their index and reselect the tab. Menu rows first dismiss releasePopup, which
     * is only set by showReleaseMenu, so the menu must have been shown before.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.time_layout:  //时时播
                AppConfig.currentTab = 0;
                selectTab(AppConfig.currentTab);
                break;
            case R.id.grow_layout:  //成长记录
                AppConfig.currentTab = 1;
                selectTab(AppConfig.currentTab);
                break;
            case R.id.fab_layout:
                showReleaseMenu();  //发布 发文、拍照等
                break;
            case R.id.find_layout:  //发现
                AppConfig.currentTab = 2;
                selectTab(AppConfig.currentTab);
                break;
            case R.id.my_layout:    //我的
                AppConfig.currentTab = 3;
                selectTab(AppConfig.currentTab);
                break;
            case R.id.closelayout:     //关闭 选择发布内容的弹窗菜单
                releasePopup.dismiss();
                // Reselecting the tab restores the bar state after the popup closes.
                selectTab(AppConfig.currentTab);
                break;
            case R.id.menu1:        //拍照或上传照片或视频
                releasePopup.dismiss();
                showChooseClassPopup();
                break;
            case R.id.menu2:        //相册
                releasePopup.dismiss();
                // The instance is created with this activity before the static open call.
                new PhotoPicker(this);
                PhotoPicker.open(false);
                break;
            case R.id.menu3:
                releasePopup.dismiss();
                startActivity(new Intent().setClass(this, FabActivity.class));
                break;
            case R.id.menu4:        //发文
                releasePopup.dismiss();
                publishArticle();
                break;
            case R.id.menu5:        //通知
                releasePopup.dismiss();
                publishNotice();
                break;
            case R.id.menu6:        //网页
                releasePopup.dismiss();
                openWebPage();
                break;
        }
    }



    /**
     * Exiting needs two back presses within 2000 ms. A press at 10000 after one at 9000 gives
     * 1000, so exitApp runs. A press at 12000 after one at 9000 gives 3000, so the hint is shown
     * and the stored time is reset.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            //检测 连续双击退出
            long currentTime = System.currentTimeMillis();
            if(currentTime - lastBackPressTime > 2000){
                showToast("再按一次退出程序");
                lastBackPressTime = currentTime;
                return true;
            }
            // After exitApp the event still goes to the superclass handler.
            exitApp();
        }
        return super.onKeyUp(keyCode,event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a logged-in session re-applies the push settings and the current tab; otherwise the
        // activity finishes.
        if (AppConfig.loggedIn) {
            setupPush();
            selectTab(AppConfig.currentTab);
        } else {
            finish();
        }
    }

    /**
     * Opens the notice page only for users with at least one teacher class. An empty list gives a
     * no-permission toast, and a response with isSuccess false shows nothing.
     */
    public void publishNotice() {
        apiService.getTeacherClassList(AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetClsBack>(){
                    public void onSuccess(GetClsBack s) {
                        if (s.isSuccess) {
                            if (s.data.size()==0){
                                showToast("您没有老师身份，没有权限发布通知");
                            } else {
                                Intent intent = new Intent();
                                // The URL is baseUrl plus /publishNotice.html, shown in
                                // TitleActivity with the given title.
                                intent.putExtra("url", AppConfig.baseUrl + "/publishNotice.html");
                                intent.putExtra("title","通知");
                                intent.setClass(MainActivity.this, TitleActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(GetClsBack getClsBack) {
                        onSuccess(getClsBack);
                    }
                });
    }


    /**
     * Opens AppConfig.webUrl in TitleActivity without a title extra.
     */
    public void openWebPage() {
        Intent intent = new Intent();
        intent.putExtra("url", AppConfig.webUrl);
        startActivity(intent.setClass(this, TitleActivity.class));
    }

    /**
     * The upload button opens the same release menu as fab_layout.
     */
    @OnClick(R.id.upload) void upload(){
        showReleaseMenu();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. The returned Uri is resolved through MediaStore's DATA column, using
        // the first row, to a file path that is handed to ChooseAblumActivity.
        if (requestCode == 100 && resultCode == -1 && data != null) {     //调用自定义图库
            Uri fileUri = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(fileUri, filePath, null, null, null);
            cursor.moveToFirst();
            String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));
            Intent intent = new Intent();
            intent.putExtra("imagepath", imagePath);
            intent.setClass(MainActivity.this,ChooseAblumActivity.class);
            startActivity(intent);
            cursor.close();
        }
        //媒体选择列表回调
        else if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<LocalMedia> videoList = new ArrayList<>();
            List<LocalMedia> imageList = new ArrayList<>();
            for (int i = 0; i < selectList.size(); i++) {
                if (selectList.get(i).getPictureType().split("/")[0].equals("image")) {
                    imageList.add(selectList.get(i));
                } else {
                    videoList.add(selectList.get(i));
                }
            }
            Intent intent = new Intent();
            // The whole selection is serialised to JSON and passed under both the list and the
            // action extras.
            intent.putExtra("list", new Gson().toJson(selectList));
            intent.putExtra("action",new Gson().toJson(selectList));
            intent.setClass(MainActivity.this,ChooseAblumActivity.class);
            startActivity(intent);
        }
        //选择照片界面回调
        else if (requestCode == 101 && resultCode == -1) {
            // Only the first selected item is uploaded, as a photo for the selected class.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            filePath = selectList.get(0).getPath();
            showToast("开始上传 请等待");
            uploadByType(1, selectedClassId);
        } else if (requestCode == 102 && resultCode == -1) {    //拍摄视频
            // cameraUri must be set before this result arrives; its path is uploaded as a video.
            filePath = cameraUri.getPath();
            showToast("开始上传 请等待");
            uploadByType(2, selectedClassId);
            System.out.println("file : " + filePath);
        }
    }


    /**
     * Uses the same teacher-class check as publishNotice, but opens publishArticle.html with the
     * article title.
     */
    public void publishArticle() {
        apiService.getTeacherClassList(AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GetClsBack>(){
                    public void onSuccess(GetClsBack s) {
                        if (s.isSuccess) {
                            if (s.data.size()==0){
                                showToast("您没有老师身份，没有权限发布文章");
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("url", AppConfig.baseUrl + "/publishArticle.html");
                                intent.putExtra("title","发文");
                                intent.setClass(MainActivity.this, TitleActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("ERROR" + e.toString());
                    }

                    @Override
                    public void onNext(GetClsBack getClsBack) {
                        onSuccess(getClsBack);
                    }
                });
    }

    /**
     * 登录失效广播监听器
**/
    public BroadcastReceiver loginFailReceiver   = new BroadcastReceiver() {
        // Registered in initData for the loginfail action. The action is checked again on receipt
        // before the conflict dialog is shown.
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("loginfail")) {
                showLoginConflictDialog();
            }
        }
    };

}
