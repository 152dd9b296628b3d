/*
 * Each test signs in, or opens a screen from the My tab, then taps and types through live
 * activities. It checks what the screens show and also what ended up in the in-process backend's
 * tables (users, pictures, timelines, smsCodes) and often in the local MyApplication.db rows.
 * AppConfig's static fields, the backend's data and the shared Robolectric application all carry
 * state from one step to the next. For that reason @Before resets the registration flags, and the
 * tests that change backend data or SDK test accounts restore them in finally. WeChat is made to
 * look installed by registering its package, QQ logins come from Tencent test accounts, and
 * media-store lookups go through MediaStoreOfADevice.
 */
package com.example.hjh.childhood.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.AppTest;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Child;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.service.MyReceiver;
import com.example.hjh.childhood.ui.fragment.WebFragment;
import com.example.hjh.childhood.util.PrefUtil;
import com.example.hjh.childhood.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Account, settings, security, face statistics, push and web pages. */
public class AccountTest extends AppTest {

    @Before
    public void noRegistration() {
        // Both flags are static, so without this reset a test that walked through registration
        // would leave the next test's profile screens in registration mode.
        AppConfig.fromRegister = false;
        AppConfig.isNewUser = false;
    }

    // ---- profile

    @Test
    public void profileFromMyTabKeepsNameBirthdaySexAndAddress() {
        // The screen opened from the My tab's "change" entry must be PersonalSettingActivity in
        // its ordinary, non-registration form.
        Activity profile = myTab("change");
        assertTrue(profile instanceof PersonalSettingActivity);
        type(profile, "text_name", "王小明");
        click(profile, "birthlayout");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(2015, 2, 5) picks March 5, which the
        // screen and the backend both hold as "2015.3.5".
        date.updateDate(2015, 2, 5);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // Settling lets the date callback update text_birth before it is read.
        settle();
        assertEquals("2015.3.5", text(profile, "text_birth"));
        click(profile, "text_sex");
        // Choosing "man" shows "男" and is saved as sex 1; "woman" in the other profile test is
        // saved as 0.
        tap(popup(), "man");
        assertEquals("男", text(profile, "text_sex"));

        // the city by its initial letter, then the district
        click(profile, "adresslayout");
        // The city list comes from the address row and mixes index headers with city rows.
        Activity cities = next(profile);
        // Row 0 is the header for initial B, and row 2 is a city row, so rows must be addressed by
        // adapter position, headers included.
        assertEquals("B", text(row(cities, "rv_city", 0), "index"));
        assertEquals("杭州市", text(row(cities, "rv_city", 2), "name"));
        // Tapping a city opens the district list for it and finishes the city screen, as checked
        // below.
        tap(row(cities, "rv_city", 2));
        Activity districts = next(cities);
        // Picking a district finishes that screen too, and the chosen address travels back to the
        // profile.
        assertTrue(cities.isFinishing());
        tap(row(districts, "rv_area", 1));
        assertTrue(districts.isFinishing());
        // After the profile is restarted it shows province, city and district joined with no
        // separator: 浙江省 + 杭州市 + 西湖区.
        restart(profile);
        assertEquals("浙江省杭州市西湖区", text(profile, "text_adress"));
        type(profile, "detail_adress", "文三路1号");

        // Saving is asynchronous: the screen finishes only after the server has answered, and only
        // then is the success toast shown.
        click(profile, "save");
        waitUntil(profile::isFinishing);
        assertEquals("修改成功", toast());
        // backend.users is keyed by the signed-in user's id, and each field of the saved record is
        // checked under the name the server stores.
        Map<String, Object> kept = backend.users.get(me());
        assertEquals("王小明", kept.get("userName"));
        assertEquals("2015.3.5", kept.get("birthday"));
        assertEquals(1, kept.get("sex"));
        assertEquals("浙江省杭州市西湖区", kept.get("address"));
        assertEquals("文三路1号", kept.get("detailAddress"));
        // The local User row is updated along with the server, so screens that read the database
        // see the new name.
        assertEquals("王小明", MyApplication.db.query(User.class).get(0).getUserName());
    }

    @Test
    public void pickedPhotosBecomeAvatarBackgroundAndFaces() throws IOException {
        // Each picture slot uploads in the background, so each one is awaited on its own field
        // before the next slot is picked.
        Activity profile = myTab("head");
        pickPhoto(profile, "head");
        waitUntil(() -> backend.users.get(me()).get("userAvatar") != null);
        pickPhoto(profile, "setbg");
        waitUntil(() -> backend.users.get(me()).get("backGround") != null);
        pickPhoto(profile, "face2");
        waitUntil(() -> backend.users.get(me()).get("face2") != null);

        // a picker closed without a photo changes nothing
        click(profile, "face");
        // A cancelled picker result with null data must leave the face field unset on the server.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        assertNull(backend.users.get(me()).get("face"));

        // The local User row must mirror the server paths for every slot that was set.
        User stored = MyApplication.db.query(User.class).get(0);
        assertEquals(backend.users.get(me()).get("userAvatar"), stored.getUserAvatar());
        assertEquals(backend.users.get(me()).get("backGround"), stored.getBackGround());
        assertEquals(backend.users.get(me()).get("face2"), stored.getFace2());
        // served maps the stored path to the backend's file, which proves the upload itself
        // arrived and not only the field.
        assertTrue(served((String) backend.users.get(me()).get("face2")).isFile());

        // a new avatar, and the user leaves before it is set: it is still kept, and no error shows
        String before = stored.getUserAvatar();
        // The before value is captured so the wait below can detect the new avatar in the local
        // database.
        click(profile, "head");
        File last = new File(profile.getCacheDir(), "last.jpg");
        writeJpeg(last);
        // The result carries a file Uri to a JPEG in the activity's cache directory, the way a
        // picker returns a chosen image.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(last)));
        // Cancelling the progress dialog and destroying the activity right after the result model
        // a user who leaves while the upload is still running.
        ShadowDialog.getLatestDialog().cancel();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(profile);
        // The upload must still reach the local User row after the screen is gone.
        waitUntil(() -> !before.equals(MyApplication.db.query(User.class).get(0).getUserAvatar()));
        settle();
        // String.valueOf turns a missing toast into "null", so both no toast and a non-error toast
        // pass.
        assertFalse(String.valueOf(toast()).startsWith("ERROR"));
    }

    @Test
    public void newUserCompletesTheProfileThenGoesOnToAddAChild() {
        // In registration mode the profile labels its create slot "跳过" and hides backlayout, so
        // the user cannot step back out of registration.
        Activity complete = passwordSet();
        click(complete, "now");
        Activity profile = next(complete);
        assertEquals("跳过", text(profile, "create"));
        assertEquals(View.GONE, view(profile, "backlayout").getVisibility());
        type(profile, "text_name", "李妈妈");
        click(profile, "adresslayout");
        Activity cities = next(profile);
        // mylocation is tapped only after the city list adapter is set, so the location choice
        // lands on a loaded list.
        waitUntil(() -> ((RecyclerView) view(cities, "rv_city")).getAdapter() != null);
        // The location choice goes straight to the district screen; its first district gives
        // 浙江省宁波市海曙区.
        click(cities, "mylocation");
        Activity districts = next(cities);
        tap(row(districts, "rv_area", 0));
        restart(profile);
        assertEquals("浙江省宁波市海曙区", text(profile, "text_adress"));
        click(profile, "save");
        waitUntil(profile::isFinishing);
        assertEquals("浙江省宁波市海曙区", backend.users.get(me()).get("address"));

        // In registration mode a finished save is followed by the add-child screen instead of a
        // plain return.
        Activity addChild = next(profile);
        assertTrue(addChild instanceof AddChildActivity);
        assertEquals(View.VISIBLE, view(addChild, "createlayout").getVisibility());
        assertEquals(View.GONE, view(addChild, "backlayout").getVisibility());
        click(addChild, "createlayout");
        // From add-child, createlayout continues to MainActivity and ends the registration flow.
        assertTrue(next(addChild) instanceof MainActivity);
    }

    @Test
    public void profileLeftForLaterOrSkippedIsAnOrdinaryProfileAfterwards() {
        Activity later = passwordSet();
        click(later, "later");
        MainActivity main = (MainActivity) next(later);
        click(main, "my_layout");
        click(main, "change");
        Activity profile = next(main);
        assertEquals(View.VISIBLE, view(profile, "backlayout").getVisibility());
        type(profile, "text_name", "张三");
        click(profile, "save");
        waitUntil(profile::isFinishing);
        // After an ordinary save nothing follows the profile.
        Intent opened = shadowOf(profile).getNextStartedActivity();
        // Either no intent was started or one without an explicit component, so no further screen
        // opens.
        assertTrue(opened == null || opened.getComponent() == null);
        assertEquals("张三", backend.users.get(me()).get("userName"));

        // A second registration is skipped through "create" to check that skipping also clears
        // registration mode.
        Activity now = passwordSet();
        click(now, "now");
        Activity registering = next(now);
        click(registering, "create");
        assertTrue(next(registering) instanceof MainActivity);
        // A fresh PersonalSettingActivity after the skip must show backlayout, that is, open in
        // its ordinary form.
        assertEquals(View.VISIBLE, view(start(PersonalSettingActivity.class), "backlayout").getVisibility());
    }

    @Test
    public void olderProfileCopySavesTheProfileAndGoesBackToMain() {
        signIn(newPhone());
        // CompleteInfoActivtiy is started directly, spelled as the app declares it, and must save
        // the same fields as the main profile screen.
        Activity copy = start(CompleteInfoActivtiy.class);
        type(copy, "text_name", "赵六");
        click(copy, "text_sex");
        tap(popup(), "woman");
        click(copy, "save");
        waitUntil(() -> "赵六".equals(backend.users.get(me()).get("userName")));
        // "woman" is stored as sex 0.
        assertEquals(0, backend.users.get(me()).get("sex"));
        assertEquals("赵六", MyApplication.db.query(User.class).get(0).getUserName());
        click(copy, "backlayout");
        assertTrue(next(copy) instanceof MainActivity);
    }

    // ---- settings

    @Test
    public void settingsShowTheCacheSizeAndClearItAfterConfirming() throws IOException {
        // The app's cache directory sits under external storage, and the two files written there
        // are what the settings screen measures.
        File cache = new File(Environment.getExternalStorageDirectory(), "com.example.hjh.childhood/Childhood");
        cache.mkdirs();
        write(new File(cache, "a.jpg"), 1024);
        write(new File(cache, "b.jpg"), 1024);
        Activity setting = myTab("set");
        assertTrue(setting instanceof SettingActivity);
        // 2 × 1024 = 2048 bytes, shown on a 1024 base with two decimals as "2.00KB".
        assertEquals("2.00KB", text(setting, "textcache"));

        click(setting, "clear");
        // Declining the confirmation must leave both the files and the label as they were.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2.00KB", text(setting, "textcache"));
        click(setting, "clear");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the directory is emptied and an empty cache is shown as "0.00B".
        assertEquals("0.00B", text(setting, "textcache"));
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void theAppIsSharedToQqAndWeChat() {
        Activity setting = myTab("setText");
        click(setting, "share");
        // The QQ share needs no installed package here; its title and target URL are read from the
        // last parameters the Tencent SDK received.
        tap(popup(), "qq");
        assertEquals("乐乐时光机", Tencent.getLastShareParams().getString("title"));
        assertEquals(AppConfig.baseUrl, Tencent.getLastShareParams().getString("targetUrl"));

        // WeChat sharing needs the WeChat package registered first, and it then starts an activity
        // in that package.
        installWeChat();
        click(setting, "share");
        tap(popup(), "wechatfriend");
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
    }

    @Test
    public void noticeSwitchStopsAndResumesPush() {
        Activity setting = myTab("setText");
        click(setting, "tonotice");
        Activity notice = next(setting);
        // The switch's listener acts on setChecked, so no tap is needed to change the push state.
        Switch main = (Switch) view(notice, "main");
        main.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(View.VISIBLE, view(notice, "close").getVisibility());
        main.setChecked(false);
        // Switching off stops push, hides the "close" row and stores false under the "notice"
        // preference.
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals(View.GONE, view(notice, "close").getVisibility());
        assertFalse(PrefUtil.getBoolean(app, "notice"));

        main.setChecked(true);
        // A reopened screen must read the stored preference back as checked, and push must be
        // running again.
        Activity reopened = start(NoticeSettingActivity.class);
        assertTrue(((Switch) view(reopened, "main")).isChecked());
        assertFalse(JPushInterface.isPushStopped(app));
    }

    @Test
    public void aboutSaysUpToDateOrDownloadsTheNewVersion() {
        Activity setting = myTab("set");
        // The installed version shows as "V1.0", and with the backend at version 1.0 the about
        // screen reports it as up to date.
        assertEquals("V1.0", text(setting, "versioncode"));
        waitUntil(() -> view(setting, "newest").getVisibility() == View.VISIBLE);
        click(setting, "toabout");
        next(setting);
        waitUntil(() -> "已是最新版本".equals(toast()));

        // versions[0] in backend.data is the record the app checks, so it is raised to 2.0 here
        // and reset in finally because the data is shared by later tests.
        JsonObject version = backend.data.getAsJsonArray("versions").get(0).getAsJsonObject();
        String url = backend.baseUrl + "files/childhood-2.0.apk";
        version.addProperty("versionNo", "2.0");
        version.addProperty("versionUrl", url);
        try {
            start(AboutActivity.class);
            // The update dialog appears only after the version check returns, hence the wait.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            // no storage permission yet: the app's settings page is opened to grant it
            assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

            // With storage permission granted, confirming the update hands the download to
            // DownloadManager.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            start(AboutActivity.class);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Exactly one request proves that the first attempt, made without the permission,
            // queued nothing.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            assertEquals(Uri.parse(url), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
        } finally {
            version.addProperty("versionNo", "1.0");
            version.addProperty("versionUrl", "");
        }
    }

    // ---- security

    @Test
    public void securityShowsThePhoneAndBindsAndUnbindsQq() {
        // The number is masked to its first 3 and last 4 digits, so 13812345678 shows as
        // 138****5678.
        String phone = newPhone();
        Activity security = myTab(phone, "mymenu_safe");
        assertEquals("已绑定 " + phone.substring(0, 3) + "****" + phone.substring(7), text(security, "bindphonenum"));
        assertEquals("绑定", text(security, "bindqq"));
        click(security, "bindqq");
        // With no Tencent test account set, the login attempt fails with this toast.
        assertEquals("QQ is not installed", toast());

        // The test account supplies an id, a token and a user-info JSON, and binding stores that
        // id as qqid; finally clears the account so later tests are not logged in.
        Tencent.setTestAccount("qq-bind-1", "qq-token", "{\"nickname\":\"小明\"}");
        try {
            click(security, "bindqq");
            waitUntil(() -> "qq-bind-1".equals(backend.users.get(me()).get("qqid")));
            assertEquals("绑定成功", toast());
            assertEquals("注销", text(security, "bindqq"));
        } finally {
            Tencent.setTestAccount(null, null, null);
        }
        click(security, "bindqq");
        // Unbinding asks for confirmation first, and only the positive button clears qqid.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> backend.users.get(me()).get("qqid") == null);
        assertEquals("绑定", text(security, "bindqq"));
    }

    @Test
    public void wechatIsBoundThroughWeChatsAnswerAndUnbound() {
        Activity security = myTab("mymenu_safe");
        click(security, "bindwechat");
        // Without the WeChat package registered, binding only shows a toast.
        assertEquals("用户未安装微信", toast());

        installWeChat();
        click(security, "bindwechat");
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // WeChat's answer arrives through WXEntryActivity.onResp; errCode 0 marks success, and its
        // code is stored on the server as weiXinID.
        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-bind-1";
        answer.errCode = 0;
        entry.onResp(answer);
        waitUntil(entry::isFinishing);
        assertEquals("绑定成功", toast());
        assertEquals("wx-bind-1", backend.users.get(me()).get("weiXinID"));
        // The security screen is restarted so its label is reloaded with the new binding.
        restart(security);
        assertEquals("注销", text(security, "bindwechat"));

        click(security, "bindwechat");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> backend.users.get(me()).get("weiXinID") == null);
        assertEquals("绑定", text(security, "bindwechat"));
    }

    @Test
    public void phoneIsChangedAfterCodesToTheOldAndTheNewNumber() throws IOException {
        String old = newPhone();
        Activity security = myTab(old, "mymenu_safe");
        // The child is added before verification because passing it fills the local Child table,
        // which is checked below.
        call(AppConfig.userToken, "api/User/AddChild", "NickName", "小米", "Sex", "1", "Relation", "妈妈");
        click(security, "changephone");
        Activity verify = next(security);
        // Tapping bind with both fields empty only shows a toast and sends nothing.
        click(verify, "bind");
        assertEquals("请填写手机号和验证码", toast());
        type(verify, "phone", old);
        click(verify, "send");
        waitUntil(() -> backend.smsCodes.containsKey(old));
        type(verify, "code", backend.smsCodes.get(old));
        pause();
        click(verify, "bind");
        waitUntil(verify::isFinishing);
        assertEquals("小米", MyApplication.db.query(Child.class).get(0).nickName);

        Activity bind = next(verify);
        assertTrue(bind instanceof BindActivity);
        String fresh = newPhone();
        type(bind, "phone", fresh);
        click(bind, "send");
        waitUntil(() -> backend.smsCodes.containsKey(fresh));
        // Whichever of 000000 and 111111 differs from the real code is typed, so the code is wrong
        // whatever the backend generated.
        type(bind, "code", "000000".equals(backend.smsCodes.get(fresh)) ? "111111" : "000000");
        click(bind, "bind");
        waitUntil(() -> "手机号或验证码错误".equals(toast()));
        // A rejected code is cleared from the field, so the correct one is typed into an empty
        // field.
        assertEquals("", text(bind, "code"));
        type(bind, "code", backend.smsCodes.get(fresh));
        pause();
        click(bind, "bind");
        waitUntil(bind::isFinishing);

        // Both the server record and the local User row carry the new number, and the restarted
        // security screen shows it masked.
        assertEquals(fresh, backend.users.get(me()).get("phoneNum"));
        assertEquals(fresh, MyApplication.db.query(User.class).get(0).getPhoneNum());
        restart(security);
        assertEquals("已绑定 " + fresh.substring(0, 3) + "****" + fresh.substring(7), text(security, "bindphonenum"));
    }

    @Test
    public void passwordIsChangedWithTheCodeAndTwoEqualEntries() {
        String phone = newPhone();
        Activity security = myTab(phone, "mymenu_safe");
        click(security, "changepaslayout");
        Activity change = next(security);
        assertTrue(text(change, "bindphonenum").contains(phone.substring(0, 3) + "****" + phone.substring(7)));
        // Saving with no code and no password shows a toast before any request is made.
        click(change, "save");
        assertEquals("请填写验证码和新的密码", toast());
        click(change, "send");
        waitUntil(() -> backend.smsCodes.containsKey(phone));
        type(change, "code", backend.smsCodes.get(phone));
        type(change, "pass1", "newpass1");
        type(change, "pass2", "newpass2");
        pause();
        click(change, "save");
        // Mismatched entries are rejected and pass2 is cleared.
        assertEquals("两次密码输入不一致", toast());
        assertEquals("", text(change, "pass2"));
        type(change, "pass1", "abc");
        type(change, "pass2", "abc");
        pause();
        click(change, "save");
        // "abc" has 3 characters, outside the accepted 6 to 20.
        assertEquals("密码长度必须为6到20位", toast());
        type(change, "pass1", "newpass1");
        type(change, "pass2", "newpass1");
        pause();
        // "newpass1" has 8 characters, and both entries match, so the change reaches the server's
        // pwd field.
        click(change, "save");
        waitUntil(change::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("newpass1", backend.users.get(me()).get("pwd"));
    }

    // ---- FAQ, contact, identity

    @Test
    public void faqShowsItsTwoSections() {
        Activity faq = myTab("mymenu_question");
        assertTrue(faq instanceof QuestionActivity);
        RecyclerView list = (RecyclerView) view(faq, "rv_question");
        // The outer list has two sections; the second holds its own nested RecyclerView with two
        // entries.
        assertEquals(2, list.getAdapter().getItemCount());
        View second = row(faq, "rv_question", 1);
        assertEquals("关于制作成长册", ((TextView) second.findViewById(R.id.title)).getText().toString());
        RecyclerView entries = second.findViewById(R.id.question_content);
        assertEquals(2, entries.getAdapter().getItemCount());
    }

    @Test
    public void contactAndIdentityScreensWorkWhenOpened() {
        signIn(newPhone());
        Activity contact = start(ContactActivity.class);
        assertEquals("联系客服", text(contact, "titletext"));
        // The contact screen's back row finishes it.
        click(contact, "backlayout");
        assertTrue(contact.isFinishing());

        Activity identity = start(IdentityActivity.class);
        // An empty identity keeps the screen open with a toast; any text is stored in
        // AppConfig.identity and closes it.
        click(identity, "save");
        assertEquals("身份设置不能为空", toast());
        assertFalse(identity.isFinishing());
        type(identity, "text", "外婆");
        click(identity, "save");
        assertTrue(identity.isFinishing());
        assertEquals("外婆", AppConfig.identity);
    }

    // ---- face statistics

    @Test
    public void faceStatisticsListsTodaysChildrenAndPostsAPhotoToTheClass() throws IOException {
        // Two children are added to one taught class, so the face list shows two rows in the order
        // they were added.
        signIn(newPhone());
        String cls = teach("大一班");
        kidIn(cls, "小明");
        kidIn(cls, "小红");
        Activity face = faceStatistics(cls);
        assertEquals("今日识别情况", text(face, "titletext"));
        assertEquals("小明", text(row(face, "rv_count", 0), "name"));
        assertEquals("小红", text(row(face, "rv_count", 1), "name"));
        // The doaction button on a child's row opens the popup for posting a picture to a class.
        assertEquals(View.VISIBLE, row(face, "rv_count", 1).findViewById(R.id.doaction).getVisibility());

        tap(row(face, "rv_count", 1).findViewById(R.id.doaction));
        // The class list in the popup loads asynchronously, so takephoto is tapped only after it
        // has an adapter.
        waitUntil(() -> ((RecyclerView) popup().findViewById(R.id.radiogroup)).getAdapter() != null);
        // Android 11+ hands the camera the media store's content:// Uri for the app's file:// one
        Robolectric.setupContentProvider(MediaStoreOfADevice.class, MediaStore.AUTHORITY);
        // The provider is registered before this tap, so the Uri the app asks the media store for
        // comes from MediaStoreOfADevice.call.
        tap(popup().findViewById(R.id.takephoto));
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // the camera is cancelled once, then takes the picture into the file it was given
        shadowOf(face).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera must post nothing to the class timeline.
        settle();
        assertTrue(classPictures(cls).isEmpty());
        // scanned holds the arg the app passed to call(), a file path; the JPEG is written there,
        // the way a camera fills the file it was given.
        writeJpeg(new File(MediaStoreOfADevice.scanned));
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> "发布成功".equals(toast()));
        // A successful post also sets growthUpdated.
        assertTrue(AppConfig.growthUpdated);
        List<Map<String, Object>> pictures = classPictures(cls);
        assertEquals(1, pictures.size());
        // Type 0 is a picture; type 1 in the video test is a video.
        assertEquals(0, pictures.get(0).get("type"));
        assertTrue(served((String) pictures.get(0).get("path")).isFile());
    }

    @Test
    public void faceStatisticsPostsAPickedVideoToTheChosenClass() throws Exception {
        signIn(newPhone());
        String first = teach("大一班");
        String second = teach("大二班");
        kidIn(first, "小明");
        Activity face = faceStatistics(first);
        tap(row(face, "rv_count", 0).findViewById(R.id.doaction));
        RecyclerView classes = popup().findViewById(R.id.radiogroup);
        // Holder 1 is the second taught class, and it can be tapped only once it is bound.
        waitUntil(() -> classes.getAdapter() != null && classes.findViewHolderForAdapterPosition(1) != null);
        tap(classes.findViewHolderForAdapterPosition(1).itemView);
        tap(popup().findViewById(R.id.takevideo));
        settle();

        File video = File.createTempFile("clip", ".mp4");
        write(video, 2048);
        // A frame registered for the file's path gives the media retriever a bitmap to read from
        // the video.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // query() returns this path for the picked content Uri, which is how the app finds the
        // file behind it.
        MediaStoreOfADevice.picked = video.getPath();
        // The provider is registered after takevideo and before the result arrives, which is when
        // the app resolves the picked Uri.
        Robolectric.setupContentProvider(MediaStoreOfADevice.class, MediaStore.AUTHORITY);
        Intent gallery = shadowOf(face).getNextStartedActivityForResult().intent;
        shadowOf(face).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(() -> "发布成功".equals(toast()));

        // The post goes only to the class chosen in the popup, not to the class the screen was
        // opened for.
        assertTrue(classPictures(first).isEmpty());
        List<Map<String, Object>> pictures = classPictures(second);
        assertEquals(1, pictures.size());
        assertEquals(1, pictures.get(0).get("type"));
        assertTrue(served((String) pictures.get(0).get("path")).isFile());
        // Both the video and its thumbnail must exist as files on the backend.
        assertTrue(served((String) pictures.get(0).get("thumbnail")).isFile());
    }

    // ---- push

    @Test
    public void openedPushesGoToThePictureTheClassOrTheTab() throws IOException {
        signIn(newPhone());
        String cls = teach("大一班");
        // The receiver is created and called directly, so each push is handled at once with the
        // JSON in its extra.
        MyReceiver receiver = new MyReceiver();

        // The JSON carries Title, which selects what the push is about, and Tag, BUID or Content
        // as the data for that kind.
        receiver.onReceive(app, push("NOTIFICATION_RECEIVED", "{\"Title\":\"comment\",\"Tag\":\"t-9\",\"BUID\":\"p-9\"}"));
        // a newer push came before the older one is opened
        receiver.onReceive(app, push("NOTIFICATION_RECEIVED", "{\"Title\":\"classes\",\"Content\":\"" + cls + "\"}"));
        // Opening the older comment push must use its own Tag and BUID, even though a newer push
        // was received after it.
        receiver.onReceive(app, push("NOTIFICATION_OPENED", "{\"Title\":\"comment\",\"Tag\":\"t-9\",\"BUID\":\"p-9\"}"));
        Intent picture = shadowOf(app).getNextStartedActivity();
        assertEquals(PicActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals("t-9", picture.getStringExtra("id"));
        assertEquals("p-9", picture.getStringExtra("picid"));
        assertEquals(1, picture.getIntExtra("isComment", 0));

        // A class push opens ClassDetailActivity for the class id carried in Content.
        receiver.onReceive(app, push("NOTIFICATION_OPENED", "{\"Title\":\"classes\",\"Content\":\"" + cls + "\"}"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = start(ClassDetailActivity.class, opened);
        waitUntil(() -> "人脸识别".equals(text(detail, "create")));

        // The flag is cleared first, so the assertion proves the face push itself set it.
        AppConfig.growthUpdated = false;
        receiver.onReceive(app, push("NOTIFICATION_RECEIVED", "{\"Title\":\"face\"}"));
        assertTrue(AppConfig.growthUpdated);
        receiver.onReceive(app, push("NOTIFICATION_RECEIVED", "{\"Title\":\"growthalbum\"}"));
        receiver.onReceive(app, push("NOTIFICATION_OPENED", "{\"Title\":\"growthalbum\"}"));
        // An opened growthalbum push leads to MainActivity, which must show page 1 of its pager.
        Activity main = start(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(1, ((ViewPager) view(main, "content")).getCurrentItem());

        // a push without its JSON is dropped
        receiver.onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED"));
        // The push without the extra is dropped, so pushTitle keeps the value set by the
        // growthalbum push.
        assertEquals("growthalbum", AppConfig.pushTitle);
    }

    @Test
    public void jpushBroadcastsReachTheDispatcher() {
        // Each broadcast names the app's package, so it reaches the app's own registered receiver.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, "hi"));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName()));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_DISMISSED).setPackage(app.getPackageName()));
        settle();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushEventDispatcher")) {
            // Only the first space-separated word of each message is kept, so the check compares
            // the handler order and ignores what is logged after it.
            logged.append(item.msg.split(" ")[0]).append(',');
        }
        // The handlers must run in the order the four broadcasts were sent.
        assertEquals("onMessage,onNotificationArrived,onNotificationOpened,onNotificationCleared,", logged.toString());
    }

    // ---- web pages and the screens nothing starts

    @Test
    public void webPageOpensWithItsTitleAndBackStepsThroughItsHistory() {
        Activity page = myTab("myfab");
        assertTrue(page instanceof TitleActivity);
        assertEquals("发文", text(page, "titletext"));
        WebView web = (WebView) view(page, "webview");
        // The page URL is the ServerIp resource followed by the page name.
        assertEquals(app.getString(R.string.ServerIp) + "myRelease.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        shadowOf(web).setCanGoBack(true);
        // With web history present, back goes back once inside the WebView and leaves the activity
        // open.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // Without history, back finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webFragmentHoldsAPageAndTearsItDown() {
        Activity host = start(FaceResultActivity.class);
        WebFragment fragment = new WebFragment();
        ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // commitNow runs the transaction at once, so the fragment's webView already exists here.
        fragment.webView.loadUrl(backend.baseUrl + "page/web.html?id=1");
        WebView web = fragment.webView;
        assertEquals(backend.baseUrl + "page/web.html?id=1", shadowOf(web).getLastLoadedUrl());
        ((android.support.v4.app.FragmentActivity) host).getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment must destroy its WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void unstartedScreensOpenAndTheTestScreenPlaysItsVideo() {
        Activity test = start(TestActivity.class);
        VideoView video = (VideoView) view(test, "webview");
        assertEquals(AppConfig.baseUrl + "/uploads/20181009/eb8f4627-1a22-492f-ae7a-85fd65ae0081.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        // The completion listener is called directly with no player, and it must still show the
        // toast.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("播放完成了", toast());
        assertNotNull(start(AllPicActivity.class).findViewById(R.id.grid_allpic));
        assertFalse(start(FaceResultActivity.class).isFinishing());
    }

    @Test
    public void modelEditorAddsTextAndImagesThroughThePagesScript() {
        signIn(newPhone());
        Activity editor = start(ChooseModelActivity.class);
        WebView web = (WebView) view(editor, "viewpager");
        // The editor's pager view is a WebView that loads production.html from ServerIp.
        assertEquals(app.getString(R.string.ServerIp) + "childhood/production.html", shadowOf(web).getLastLoadedUrl());

        click(editor, "addtext");
        Dialog dialog = ShadowDialog.getLatestDialog();
        findEdit(dialog).setText("宝宝'一岁");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the text dialog first runs back() in the page, and its callback decides what
        // happens next.
        assertEquals("javascript:back()", shadowOf(web).getLastEvaluatedJavascript());
        // The callback receives a JSON string literal holding the id and tag, "7,text".
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"7,text\"");
        // The entered text is passed inside double quotes with its single quote unchanged, after
        // the id 7 taken from the callback.
        assertEquals("javascript:addText(\"7\",\"宝宝'一岁\")", shadowOf(web).getLastEvaluatedJavascript());

        click(editor, "addimg");
        // For images the page answers with a JSON object, and its id 3 is passed to addImage
        // unquoted.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"id\":\"3\",\"tag\":\"img\"}");
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:addImage(3,\"https:") && script.endsWith(".jpg\")"));
    }

    // ---- helpers

    /** Row i of the list once it has come, as the list shows it (scrolled to it). */
    private static View row(Activity a, String list, int i) {
        // The wait requires more than i items, so row i exists before it is scrolled to.
        RecyclerView rv = (RecyclerView) view(a, list);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled first and then waited on.
        rv.scrollToPosition(i);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View root, String id) {
        // The view must be a TextView; any other view type fails the cast.
        return ((TextView) find(root, id)).getText().toString();
    }

    private View popup() {
        // Each call reads the newest PopupWindow, so a popup opened by a tap inside another popup
        // is found.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private static void dialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The framework and support-library AlertDialog are separate classes, each with its own
        // getButton, so the type is checked before casting.
        if (dialog instanceof android.app.AlertDialog) {
            tap(((android.app.AlertDialog) dialog).getButton(which));
        } else {
            tap(((android.support.v7.app.AlertDialog) dialog).getButton(which));
        }
        // Settling after the tap lets the button's handler finish before the caller asserts.
        settle();
    }

    private static EditText findEdit(Dialog dialog) {
        return (EditText) findEdit(dialog.getWindow().getDecorView());
    }

    /**
     * Depth-first in child order: the first EditText found is returned, or null when the tree has
     * none.
     */
    private static View findEdit(View v) {
        if (v instanceof EditText) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void write(File f, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds exactly the given number of zero bytes, which fixes its size for the
            // cache-size check.
            out.write(new byte[bytes]);
        }
    }

    /** WeChat as installed on a device: its package, signed with WeChat's signature. */
    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Signature's constructor parses WECHAT_SIGNATURE as hex, and the package manager then
        // reports those bytes for the package.
        weChat.signatures = new Signature[]{new Signature(WECHAT_SIGNATURE)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The class's page, then its admin row "人脸识别". */
    private Activity faceStatistics(String cls) {
        Activity detail = start(ClassDetailActivity.class, new Intent(app, ClassDetailActivity.class).putExtra("classid", cls));
        // The "人脸识别" label appears only after the class data has loaded, so createlayout is tapped
        // after that.
        waitUntil(() -> "人脸识别".equals(text(detail, "create")));
        click(detail, "createlayout");
        Activity face = next(detail);
        assertTrue(face instanceof FaceStatisticsActivity);
        return face;
    }

    /** The pictures and videos on the class's timeline. */
    private static List<Map<String, Object>> classPictures(String cls) {
        // A picture is kept when its buType is timeline and its buid names a timeline whose
        // classID is cls; pictures with no matching timeline make e null and are skipped.
        List<Map<String, Object>> list = new java.util.ArrayList<>();
        for (Map<String, Object> p : backend.table("pictures")) {
            Map<String, Object> e = backend.find("timelines", "id", p.get("buid"));
            if ("timeline".equals(p.get("buType")) && e != null && cls.equals(e.get("classID"))) {
                list.add(p);
            }
        }
        return list;
    }

    /** The media store: the file of the picked item, and a content:// Uri for a file it scans. */
    public static class MediaStoreOfADevice extends ContentProvider {
        /**
         * Static so the test can set and read them without holding the provider instance; they
         * keep their values from one test to the next.
         */
        static String picked;
        static String scanned;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection and selection are ignored: every query returns one row whose
            // DATA column is picked, which is null if it was never set.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, records arg and answers with the same content Uri
            // under EXTRA_STREAM.
            scanned = arg;
            Bundle answer = new Bundle();
            answer.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return answer;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Intent push(String action, String extra) {
        // The action is prefixed with the JPush intent namespace, and the JSON goes under the
        // extra key the receiver reads.
        return new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.EXTRA", extra);
    }

    /**
     * Hex form of the signature bytes given to the registered WeChat package.
     */
    private static final String WECHAT_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
