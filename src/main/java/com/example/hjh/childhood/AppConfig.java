package com.example.hjh.childhood;

import android.graphics.Bitmap;

import com.example.hjh.childhood.bean.Album;
import com.example.hjh.childhood.bean.Cls;
import com.example.hjh.childhood.bean.CodeBean;
import com.example.hjh.childhood.bean.Gpicture;
import com.example.hjh.childhood.bean.Growth;
import com.example.hjh.childhood.bean.GrowthAlbum;
import com.example.hjh.childhood.bean.GrowthPage;
import com.example.hjh.childhood.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Values shared between screens. One screen sets a field, and the screen it opens or returns to
 * reads it, usually in onRestart or onResume, and clears it once acted on.
 */
public class AppConfig {

    /**
     * Server root: R.string.ServerIp without the trailing "/", because callers append "/api/...".
     * MyApplication sets it and the web pages below, which the same host serves, at start.
     */
    public static String baseUrl;
    public static String uploadHost;
    // 成长册浏览页 (getGrowthPages)
    public static String templateUrl;
    // 模板预览页 (getTempPages)
    public static String modelUrl;
    // 页面编辑页 (getMakeGrowthPage)
    public static String editorUrl;
    // 旧的模板页编辑页 (getTempPage)
    public static String pageUrl;
    // 冲印方案页
    public static String planUrl;
    // 菜单里的网页
    public static String webUrl;

    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * Compared with the server's versionNo, so it must follow android:versionName.
     */
    public static double appVersion = 1.0;
    /**
     * Request code of the video pick, PictureConfig.CHOOSE_REQUEST.
     */
    public static int requestPick = 188;

    // 登录状态
    public static String userToken;
    public static User currentUser;
    public static String currentUserId;
    public static boolean loggedIn;
    public static int loginType;
    public static boolean fromRegister;
    public static boolean isNewUser;
    public static boolean returnToMain;
    public static boolean wxAuthPending;

    // 主页
    public static int currentTab;
    public static boolean growthUpdated;
    public static boolean growthListChanged;
    public static boolean growthAdded;
    public static Growth newGrowth;
    public static boolean timelineReady;
    public static boolean refreshNeeded;
    public static boolean loadingHome;
    public static String pendingTip = "";

    // 推送
    public static String pushTitle;
    public static String pushTag;
    public static String pushBuid;
    public static String pushClassId;

    // 发布
    public static int visibleType = 1; // 0 私密 1 公开 2 部分
    public static List<Cls> selectedClasses = new ArrayList<>();

    // 扫码、班级与圈子
    public static boolean qrScanned;
    public static CodeBean scannedCode;
    public static String scannedText;
    public static int selectedIdentity; // 0 老师 1 家长
    public static String selectedChildId = "";
    public static String selectedClassId;
    public static String classId;
    public static String joinCode = "";
    public static boolean skipEnabled;
    public static boolean skipped;
    public static boolean returnToScan;
    public static boolean circleCreated;
    public static boolean finishOnRestart;
    public static boolean needRestart;
    public static String loadingTag = "";
    public static boolean remindFlag;
    public static int remindType;
    public static boolean identityChosen;
    public static String identity;

    // 个人资料
    public static String selectedAddress;
    public static boolean addressPicking;
    public static boolean isEditingAddress;

    // 相册与图片
    public static Album currentAlbum;
    public static String albumDesc;
    public static boolean typeChanged;
    public static boolean circleVisible;
    public static List<Gpicture> selectedPictures = new ArrayList<>();
    public static int currentPage;
    public static String pictureFileName;
    public static boolean hasPendingPicture;
    public static String pendingPicture;

    // 成长册制作
    public static GrowthAlbum selectedAlbum;
    public static List<String> pageUrls = new ArrayList<>();
    public static int editMode; // 0 草稿 1 已完成
    public static boolean needRemake;
    public static String remakeTmplId;
    public static String selectedPageId;
    public static boolean pendingAddPage;
    public static boolean coverMode;
    public static Bitmap coverBitmap;
    public static boolean albumCreated;
    public static boolean addingImage;
    public static boolean finishRequested;
    public static GrowthPage previewPage;

    // 冲印与支付
    public static String printStyleImage;
    public static boolean orderFinished;
}
