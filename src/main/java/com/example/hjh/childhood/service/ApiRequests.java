/*
 * Fires ChildhoodApi requests for callers: each static method calls one API method with the
 * caller's arguments, plus AppConfig.userToken where that method takes it, then subscribes the
 * given ResultSubscriber. The token is read at the moment the wrapper is called. Nothing is
 * returned, so results reach the caller only through the subscriber, whose events arrive on the
 * main thread and may touch views.
 */
package com.example.hjh.childhood.service;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.subscriber.ResultSubscriber;

import okhttp3.MultipartBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Wrappers around ChildhoodApi calls, scheduled with Schedulers.io() and
 * AndroidSchedulers.mainThread() and delivered to the given subscriber.
 */
public class ApiRequests {

    /**
     * Calls getReadAlbumList with fixed false, 10 and true around the caller's page, plus the
     * current token.
     */
    public static void requestPage(ChildhoodApi apiService,int page, ResultSubscriber callback){
        apiService.getReadAlbumList(false,10,page,true, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Sends the token, the page value and the multipart file part to the three-argument
     * uploadPicture.
     */
    public static void requestPageWithFilter(ChildhoodApi apiService,int page, MultipartBody.Part file, ResultSubscriber callback){
        apiService.uploadPicture(AppConfig.userToken,page,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getCities with only the token; no other input is sent.
     */
    public static void requestUserList(ChildhoodApi apiService,ResultSubscriber callback){
        apiService.getCities(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Forwards all eight child fields to addChild in the same order, then the token; parentnum is
     * the only int.
     */
    public static void submitRecord(ChildhoodApi apiService, String id, int parentnum, String name, String sex, String born, String classid, String provinceid, String cityid, ResultSubscriber callback){
        apiService.addChild(id,parentnum,name,sex,born,classid,provinceid,cityid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls sendLoginSms with the id alone and no token argument; if apiService was built through
     * NetModule, its interceptor still adds the token header when one is set.
     */
    public static void requestDetail(ChildhoodApi apiService, String id, ResultSubscriber callback){
        apiService.sendLoginSms(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes id, code and the int type to setFace, then the token.
     */
    public static void requestByIdAndType(ChildhoodApi apiService, String id, String code, int type,ResultSubscriber callback){
        apiService.setFace(id,code,type, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls login with meid and ver and no token argument.
     */
    public static void requestPair(ChildhoodApi apiService, String meid, String ver, ResultSubscriber callback){
        apiService.login(meid,ver)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes kid, comment and growid to resetPhone in that order, then the token.
     */
    public static void submitComment(ChildhoodApi apiService, String kid, String comment, String growid, ResultSubscriber callback){
        apiService.resetPhone(kid,comment,growid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes the picture URL string, addr, kids and albumid to addAlbumVideo, then the token.
     */
    public static void submitPhoto(ChildhoodApi apiService, String pictureurls, String addr, String kids, String albumid, ResultSubscriber callback){
        apiService.addAlbumVideo(pictureurls,addr,kids,albumid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Forwards title, the int sex, both URLs, desc, recordtime and kids to updateChild, then the
     * token.
     */
    public static void submitGrowthEntry(ChildhoodApi apiService, String title, int sex, String videourl, String imgurl, String desc, String recordtime, String kids, ResultSubscriber callback){
        apiService.updateChild(title,sex,videourl,imgurl,desc,recordtime,kids, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls the two-argument uploadPicture with the token first and the file part second.
     */
    public static void uploadImage(ChildhoodApi apiService, MultipartBody.Part file, ResultSubscriber callback){
        apiService.uploadPicture(AppConfig.userToken,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getTopList with only the token.
     */
    public static void requestTopList(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getTopList(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getTimelineList with kid and the token.
     */
    public static void requestClassInfo(ChildhoodApi apiService, String kid, ResultSubscriber callback){
        apiService.getTimelineList(kid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes buffid and growid to resetPassword, then the token.
     */
    public static void requestDelete(ChildhoodApi apiService, String buffid, String growid, ResultSubscriber callback){
        apiService.resetPassword(buffid,growid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Sends nickname, mobileno and email to addPicture in that order, then the token.
     */
    public static void requestUpdate(ChildhoodApi apiService, String nickname,String mobileno,String email, ResultSubscriber callback){
        apiService.addPicture(nickname, mobileno,email, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Forwards uid, schoolid and the four teacher fields to addSchoolPerson, then the token.
     */
    public static void updateGrowth(ChildhoodApi apiService,String uid, String schoolid,String teachername,String teacherinfo,String teacherbirth,String teacherimg, ResultSubscriber callback){
        apiService.addSchoolPerson(uid, schoolid,teachername,teacherinfo,teacherbirth,teacherimg, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls uploadPictureUrl with the token, a fixed 0 and the file part.
     */
    public static void uploadAvatar(ChildhoodApi apiService, MultipartBody.Part file, ResultSubscriber callback){
        apiService.uploadPictureUrl(AppConfig.userToken,0,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getFinderList with only the token.
     */
    public static void requestVersion(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getFinderList( AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getAlbumPictures with the token first and buffid second, the reverse of most methods
     * here.
     */
    public static void requestFollow(ChildhoodApi apiService, String buffid, ResultSubscriber callback){
        apiService.getAlbumPictures(AppConfig.userToken,buffid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes buffid and growid to loginByPassword without a token argument.
     */
    public static void requestLike(ChildhoodApi apiService,String buffid,String growid, ResultSubscriber callback){
        apiService.loginByPassword(buffid, growid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getKids with only the token.
     */
    public static void requestUserInfo(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getKids(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes the parentnum string to getCounties, then the token.
     */
    public static void requestRemove(ChildhoodApi apiService, String parentnum, ResultSubscriber callback){
        apiService.getCounties(parentnum, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes pictureid and kid to deletePicture, then the token.
     */
    public static void requestCollect(ChildhoodApi apiService,String pictureid,String kid, ResultSubscriber callback){
        apiService.deletePicture(pictureid,kid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getMyClassCount with only the token.
     */
    public static void requestFavorites(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getMyClassCount(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Passes kid to addOrderDetail, then the token.
     */
    public static void requestSearch(ChildhoodApi apiService, String kid, ResultSubscriber callback){
        apiService.addOrderDetail(kid, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getCompanyTel with only the token.
     */
    public static void requestNotice(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getCompanyTel(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * Calls getPersonalCenterCount with only the token.
     */
    public static void requestSettings(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getPersonalCenterCount(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getOrderDetailPageList with fixed false, 10, 1 and the string "1" plus the token; the
     * caller chooses none of them.
     */
    public static void requestDefaultFeed(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getOrderDetailPageList(false,10,1,"1",AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getTemplateList with fixed true, 10 and 1 plus the token; no caller input is used.
     */
    public static void requestHomeFeed(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getTemplateList(true,10,1,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
    /**
     * Calls getClassTasks with only the token.
     */
    public static void requestProfile(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getClassTasks(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }


    /**
     * Calls getGrowthAlbumList with fixed true, 10 and 1 plus the token, the same literals as
     * requestHomeFeed.
     */
    public static void requestRecent(ChildhoodApi apiService, ResultSubscriber callback){
        apiService.getGrowthAlbumList(true,10,1,AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
