/*
 * Declares the app's HTTP client surface as a Retrofit interface. Retrofit generates the
 * implementation, and each method becomes one request whose relative path is resolved against the
 * base URL of the Retrofit instance that creates it. That instance must register an RxJava 1 call
 * adapter, because every method returns rx.Observable, and a converter able to build each response
 * bean. With that adapter, subscribing starts the call, and each subscription sends its own
 * request. The call emits the converted body once and completes, or emits an error for non-2xx
 * replies or I/O failures. Callers build tokens, JSON-like data strings and multipart parts
 * themselves and pass them in on every call.
 */
package com.example.hjh.childhood.service;

import com.example.hjh.childhood.bean.ApplyBack;
import com.example.hjh.childhood.bean.PageBack;
import com.example.hjh.childhood.bean.ScProgressBack;
import com.example.hjh.childhood.bean.StatisticBack;
import com.example.hjh.childhood.bean.resultback.AblumBack;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.AdsBack;
import com.example.hjh.childhood.bean.resultback.AlbumInfoBack;
import com.example.hjh.childhood.bean.resultback.CheckBack;
import com.example.hjh.childhood.bean.resultback.ChildBack;
import com.example.hjh.childhood.bean.resultback.ClassModelBack;
import com.example.hjh.childhood.bean.resultback.CodeBack;
import com.example.hjh.childhood.bean.resultback.CollectionsBack;
import com.example.hjh.childhood.bean.resultback.CompanyBack;
import com.example.hjh.childhood.bean.resultback.CountBack;
import com.example.hjh.childhood.bean.resultback.DetailBack;
import com.example.hjh.childhood.bean.resultback.FabBack;
import com.example.hjh.childhood.bean.resultback.FinderBack;
import com.example.hjh.childhood.bean.resultback.GetChildBack;
import com.example.hjh.childhood.bean.resultback.GetCityBack;
import com.example.hjh.childhood.bean.resultback.GetClsBack;
import com.example.hjh.childhood.bean.resultback.GetCommentBack;
import com.example.hjh.childhood.bean.resultback.GetMyClassBack;
import com.example.hjh.childhood.bean.resultback.GetPicBack;
import com.example.hjh.childhood.bean.resultback.GetReadAlbumBack;
import com.example.hjh.childhood.bean.resultback.GetSchoolBack;
import com.example.hjh.childhood.bean.resultback.InviteList;
import com.example.hjh.childhood.bean.resultback.ListStringBack;
import com.example.hjh.childhood.bean.resultback.LoginBack;
import com.example.hjh.childhood.bean.resultback.ModelBack;
import com.example.hjh.childhood.bean.resultback.MyAlbumBack;
import com.example.hjh.childhood.bean.resultback.MyCommentBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.OneAlbumBack;
import com.example.hjh.childhood.bean.resultback.OrderBack;
import com.example.hjh.childhood.bean.resultback.PluginBack;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.bean.resultback.ReadClassBack;
import com.example.hjh.childhood.bean.resultback.SortBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.bean.resultback.StudentBack;
import com.example.hjh.childhood.bean.resultback.StudentClassBack;
import com.example.hjh.childhood.bean.resultback.TimeBack;
import com.example.hjh.childhood.bean.resultback.TimeListBack;
import com.example.hjh.childhood.bean.resultback.TopListBack;
import com.example.hjh.childhood.bean.resultback.URLBack;
import com.example.hjh.childhood.bean.resultback.VersionBack;

import okhttp3.MultipartBody;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ChildhoodApi {

    //通过phone获取验证码
    @POST("api/User/SendLoginSMS")
    Observable<AddVieoBack> sendLoginSms(@Query("phoneNum") String phoneNum);

    //发送绑定验证码
    @POST("api/User/SendBandCode")
    Observable<AddVieoBack> sendBindCode(@Query("phoneNum") String phoneNum);

    //从微信登录获取登录用户ID
    @POST("api/User/LoginByWechat")
    Observable<LoginBack> loginByWechat(@Query("WeXinID") String WXid);

    //QQ登录
    @POST("api/User/LoginByQQ")
    Observable<LoginBack> loginByQq(@Query("QQID") String qqId);

    //登录
    @GET("api/User/Login")
    Observable<LoginBack> login(@Query("phone") String phone,
                         @Query("code") String code);

    //密码登录
    @FormUrlEncoded
    @POST("api/User/LoginByPwd")
    Observable<LoginBack> loginByPassword(@Field("phoneNum") String phoneNum, @Field("pwd") String password);

    //添加学生
    @POST("api/User/AddChild")
    Observable<ChildBack> addChild(@Query("NickName") String nickname,
                            @Query("Sex") int gender,
                            @Query("Face") String photoKey,
                            @Query("Face1") String frontFaceKey,
                            @Query("Face2") String sideFaceKey,
                            @Query("Face3") String right45FaceKey,
                            @Query("Birthday") String birth,
                            @Query("Relation") String relation,
                            @Header("Authorization") String token);

    //更新学生信息
    @POST("api/User/UpDateChild")
    Observable<NullBack> updateChild(@Query("NickName") String nickname,
                              @Query("Sex") int gender,
                              @Query("Birthday") String birth,
                              @Query("Address") String cityCountyId,
                              @Query("Detail_Address") String detailAddress,
                              @Query("ID") String kidId,
                              @Query("Relation") String relation,
                              @Header("Authorization") String token);

    //删除学生
    @POST("api/User/DeleteChild")
    Observable<NullBack> deleteChild(@Query("ID") String kidId, @Header("Authorization") String token);

    //设置个人信息
    @POST("api/User/SetInfo")
    Observable<LoginBack> setUserInfo(@Query("NickName") String nickName,
                               @Query("Birthday") String birthDay,
                               @Query("Address") String cityCountyId,
                               @Query("Detail_Address") String detailAddress,
                               @Query("Sex") int gender,
                               @Header("Authorization") String token);

    //更换学生face图像
    @POST("api/User/SetFace")
    Observable<StringBack> setFace(@Query("Image") String imageKey, @Query("KidID") String kidId,@Query("Location") int Location, @Header("Authorization") String token);

    //添加学校人员
    @POST("api/School/AddPersonSchool")
    Observable<NullBack> addSchoolPerson(@Query("LeaderName")  String adminName,
                                  @Query("SchoolID")  String cityCountyId,
                                  @Query("SchoolName") String detailAddress,
                                  @Query("PostName") String position,
                                  @Query("PhoneNum")  String phone,
                                  @Query("BusinessImage") String businessLicenseKey,
                                  @Header("Authorization") String token);

    //添加班级
    @POST("api/School/AddClass")
    Observable<ReadClassBack> addClass(@Query("Category") int classType,
                                @Query("Name") String className,
                                @Query("PersonID") String adminId,
                                @Query("Type") int schoolType,
                                @Header("Authorization") String token);

    //创建班级
    @POST("api/School/AddClass")
    Observable<ReadClassBack> addSchoolClass(@Query("SchoolName") String SchoolName, @Query("Address") String address, @Query("AddressX") String addressX, @Query("AddressY") String addressY, @Query("Category") int classType, @Query("Name") String clsName, @Query("SchoolID") String SchoolID,@Query("PersonID") String adminId, @Query("Type") int schoolType, @Header("Authorization") String token);

    //将人员添加至班级或学校
    @POST("api/School/AddClassPerson")
    Observable<NullBack> addClassPerson(@Query("PersonID") String kidIds, @Query("ClassID") String classId, @Query("Category") int type, @Header("Authorization") String token);

    //获取班级列表
    @GET("api/School/ClassList")
    Observable<ClassModelBack> getClassList(@Query("SchoolID") String areaId,
                                    @Query("Name") String shopName,
                                    @Query("Type") int shopType,
                                    @Header("Authorization") String token);

    //获取班级人员列表
    @GET("api/School/GetClassPerList")
    Observable<GetChildBack> getClassPersonList(@Query("ClassID") String clsId,
                                         @Query("Category") int category,
                                         @Query("FState") int state,
                                         @Header("Authorization") String token);

    //获取学校列表
    @GET("api/School/GetList")
    Observable<GetSchoolBack> getSchoolList(@Query("SchoolName") String shopName, @Header("Authorization") String token);

    //获取学校进度信息
    @GET("api/School/GetPerSchInfo")
    Observable<ScProgressBack> getSchoolProgress(@Query("SchoolID") String shopId, @Header("Authorization") String token);

    //获取班级成员列表
    @GET("api/School/GetClassMemberInfo")
    Observable<StudentClassBack> getClassMemberInfo(@Header("Authorization") String token, @Query("ClassID") String clsId);

    //获取活动班级列表
    @GET("api/School/GetActionCls")
    Observable<GetClsBack> getActionClasses(@Header("Authorization") String token);

    //获取老师班级列表
    @GET("api/School/GetThClassList")
    Observable<GetClsBack> getTeacherClassList(@Header("Authorization") String token);

    //获取我的班级列表
    @GET("api/School/GetMyClass")
    Observable<GetMyClassBack> getMyClasses(@Header("Authorization") String token);

    //获取我的班级数量
    @GET("api/School/GetMyClassCount")
    Observable<StringBack> getMyClassCount(@Header("Authorization") String token);

    //获取公司电话
    @GET("api/Company/GetComTel")
    Observable<CompanyBack> getCompanyTel(@Header("Authorization") String token);

    //查找城市
    @GET("api/Area/GetCity")
    Observable<GetCityBack> getCities(@Header("Authorization") String token);

    //查找区县
    @GET("api/Area/GetCounty")
    Observable<GetCityBack> getCounties(@Query("parentCode") String cityCode,
                                          @Header("Authorization") String token);

    //查找我的学生和宝宝
    @GET("api/User/GetKids")
    Observable<GetChildBack> getKids(@Header("Authorization") String token);

    //通过微信信息添加用户
    @POST("api/User/AddUserByThird")
    Observable<LoginBack> addUserByWeixin(@Query("PhoneNum") String phone,
                                    @Query("Code") String code,
                                    @Query("Name") String nickName,
                                    @Query("Avatar") String photoKey,
                                    @Query("WeiXinID") String openId);
    //通过QQ信息添加用户
    @POST("api/User/AddUserByThird")
    Observable<LoginBack> addUserByQq(@Query("PhoneNum") String phone,
                                    @Query("Code") String code,
                                    @Query("Name") String nickName,
                                    @Query("Avatar") String photoKey,
                                    @Query("QQID") String openId);


    //上传图片
    @Multipart
    @POST("api/File/UploadPicture")
    Observable<AddVieoBack> uploadPicture(@Header("Authorization") String token,@Part MultipartBody.Part body);

    //上传图片（带isface参数）
    @Multipart
    @POST("api/File/UploadPicture")
    Observable<AddVieoBack> uploadPicture(@Header("Authorization") String token,@Query("isface") int faceType,@Part MultipartBody.Part body);

    //上传图片并返回Url
    @Multipart
    @POST("api/File/UploadPictureRUrl")
    Observable<AddVieoBack> uploadPictureUrl(@Header("Authorization") String token,@Query("IsVideo") int IsVideo, @Part MultipartBody.Part body);

    //上传视频
    @Multipart
    @POST("api/File/UploadVideo")
    Observable<AddVieoBack> uploadVideo(@Header("Authorization") String token,@Part MultipartBody.Part body);

    //获取评论
    @GET("api/Comment/GetList")
    Observable<GetCommentBack> getComments(@Query("BUID") String type,@Header("Authorization") String token);

    //获取我的评论
    @GET("api/Comment/GetMyComment")
    Observable<MyCommentBack> getMyComments(@Header("Authorization") String token);

    //添加评论
    @POST("api/Comment/Add")
    Observable<NullBack> addComment(@Query("BUType") String type,@Query("BUID") String BUID,@Query("Tag") String tag,@Query("Image") String image,@Query("Content") String content,@Header("Authorization") String token);

    //添加回复
    @POST("api/Comment/ReComment")
    Observable<NullBack> addReply(@Query("BUType") String type,@Query("BUID") String BUID,@Query("parentId") String parentId,@Query("Tag") String tag,@Query("Image") String image,@Query("Content") String content,@Header("Authorization") String token);

    //删除评论
    @POST("api/Comment/Del")
    Observable<NullBack> deleteComment(@Query("Id") String id,@Header("Authorization") String token);

    //举报
    @POST("api/InformReport/Add")
    Observable<NullBack> addInformReport(@Query("BUType") String buType, @Query("BUID") String buId, @Header("Authorization") String token);

    //删除时间轴
    @POST("api/TimeLine/Del")
    Observable<CodeBack> deleteTimeline(@Query("id") String id, @Header("Authorization") String token);

    //修改时间轴
    @FormUrlEncoded
    @POST("api/TimeLine/Update")
    Observable<CodeBack> updateTimeline(@Header("Authorization") String token, @Field("data") String data);

    //获取时间轴
    @GET("api/TimeLine/GetList")
    Observable<TimeListBack> getTimelineList(@Query("lasttime") String lastTime, @Header("Authorization") String token);

    //获取无人脸列表
    @GET("api/TimeLine/GetNoFaceList")
    Observable<StatisticBack> getNoFaceList(@Query("ClassID") String clsId, @Header("Authorization") String token);

    //修改班级类型
    @POST("api/School/UpdateCls")
    Observable<NullBack> updateClassType(@Query("PersonID") String clsName, @Query("ID") String clsId, @Query("Type") int clsType, @Header("Authorization") String token);

    //更新班级
    @POST("api/School/UpdateCls")
    Observable<NullBack> updateClass(@Query("Name") String clsName, @Query("PersonID") String clsName1, @Query("ID") String clsId,@Query("Type") int clsType, @Header("Authorization") String token);

    //搜索时间轴
    @GET("api/TimeLine/GetTLSelList")
    Observable<TimeListBack> searchTimelines(@Query("keyword") String searchText, @Header("Authorization") String token);

    //获取时间轴信息
    @GET("api/TimeLine/GetTimelineInfo")
    Observable<TimeBack> getTimelineInfo(@Query("ID") String timeLineId, @Header("Authorization") String token);

    //添加时间轴照片
    @POST("api/TimeLine/AddPicture")
    Observable<AddVieoBack> addTimelinePicture(@Query("ClassID") String classID,@Query("FileName") String fileName,@Header("Authorization") String token);

    //添加相册视频
    @POST("api/Album/AddVedio")
    Observable<AddVieoBack> addAlbumVideo(@Query("BUType") String buType ,@Query("BUID") String id,@Query("FileName") String fileName,@Query("imageFilePath") String imagePath,@Header("Authorization") String token);

    //添加时间轴视频
    @POST("api/TimeLine/AddVedio")
    Observable<AddVieoBack> addVideoToTimeline(@Query("ClassID") String classID,@Query("VedioFileName") String fileName,@Query("ImageFileName") String imagePath,@Header("Authorization") String token);

    //从班级删除人员
    @POST("api/School/DeletePerClass")
    Observable<NullBack> removePersonFromClass(@Query("ClassID") String clsId, @Query("PersonID") String adminId, @Header("Authorization") String token);

    //退出班级
    @POST("api/School/ExitPerClass")
    Observable<NullBack> exitClass(@Query("ClassID") String clsId, @Query("PersonID") String adminId, @Header("Authorization") String token);

    //取消班级
    @POST("api/School/CancelPerClass")
    Observable<NullBack> cancelPerClass(@Query("ClassID") String clsId, @Header("Authorization") String token);

    //添加图片
    @POST("api/Album/AddPicture")
    Observable<AddVieoBack> addPicture(@Query("BUType") String buType, @Query("BUID") String buId, @Query("FileName") String fileName, @Header("Authorization") String token);

    //删除图片
    @POST("api/Album/DelPicture")
    Observable<NullBack> deletePicture(@Query("id") String pictureId, @Query("AlbumID") String albumId, @Header("Authorization") String token);

    //发表时间轴
    @FormUrlEncoded
    @POST("api/TimeLine/AddTimeLine")
    Observable<FabBack> addTimeLine(@Field("data") String data, @Header("Authorization") String token);

    //添加订单
    @FormUrlEncoded
    @POST("api/Order/Add")
    Observable<StringBack> addOrder(@Field("data") String data, @Header("Authorization") String token);

    //添加订单明细
    @FormUrlEncoded
    @POST("api/Order/AddOrderDetail")
    Observable<NullBack> addOrderDetail(@Field("orderdetail") String orderDetail, @Header("Authorization") String token);

    //上传头像
    @POST("api/User/SetAvatar")
    Observable<StringBack> setAvatar(@Query("ImagePath") String imgName,@Header("Authorization") String token);

    //上传背景图
    @POST("api/User/SetBackGroud")
    Observable<StringBack> setBackground(@Query("Image") String imgName,@Header("Authorization") String token);

    //获取我的时间轴
    @GET("api/TimeLine/GetMyList")
    Observable<TimeListBack> getMyTimelines(@Header("Authorization") String token);

    //获取订单列表
    @GET("api/Order/GetList")
    Observable<OrderBack> getOrderList(@Query("IsPage") boolean hasPage,
                                @Query("PageSize") int pageSize,
                                @Query("PageIndex") int pageIndex,
                                @Query("Params") String params,
                                @Header("Authorization") String token);

    //复制图片到相册
    @FormUrlEncoded
    @POST("api/Album/CopyPictures")
    Observable<CodeBack> copyPictures(@Header("Authorization") String token,@Query("AlbumID") String id,@Field("pictureList") String imgList);

    //支付
    @GET("api/Order/Payment")
    Observable<StringBack> pay(@Query("OrderID") String orderID, @Query("PayMode") int payMode, @Header("Authorization") String token);

    /**
     * Fetches order detail rows page by page, using the same four paging keys as getOrderList but
     * returning DetailBack. Primitive booleans and ints are written with String.valueOf, so
     * hasPage true, pageSize 10 and pageIndex 2 add IsPage=true&PageSize=10&PageIndex=2 to the
     * URL. params is one string that Retrofit URL-encodes as the Params value. A null params drops
     * that key entirely instead of sending an empty value.
     */
    @GET("api/Order/GetOrderDetailPageList")
    Observable<DetailBack> getOrderDetailPageList(@Query("IsPage") boolean hasPage,
                                           @Query("PageSize") int pageSize,
                                           @Query("PageIndex") int pageIndex,
                                           @Query("Params") String params,
                                           @Header("Authorization") String token);

    //获取数据字典明细
    @GET("api/DataItem/GetDetailList")
    Observable<SortBack> getDetailList(@Query("ItemCode") String itemCode, @Header("Authorization") String token);

    //申请成长册
    @FormUrlEncoded
    @POST("api/GrowthAlbum/ApplyGrowth")
    Observable<ApplyBack> applyGrowth(@Field("data") String data,@Header("Authorization") String token);

    //获取版本信息
    @GET("api/VersionNumber/GetNewVer")
    Observable<VersionBack> getNewVersion(@Query("Category") int platform, @Header("Authorization") String token);

    /**
     * Lists print sizes for a numeric Category with a GET carrying only that key and the token.
     * The overload at 411 hits the same path with GrowthID added. Calling 411 with a null id omits
     * GrowthID, because Retrofit skips null query values, so that call sends the same request as
     * this method.
     */
    @GET("api/Order/GetPrintSizeList")
    Observable<PrintBack> getPrintSizes(@Query("Category") int type,
                                 @Header("Authorization") String token);

    /**
     * Same endpoint as getPrintSizes, narrowed by GrowthID so the server can answer for one growth
     * album. The int Category is always sent because a primitive cannot be null. Only the String
     * id is optional on the wire, and it disappears from the query when null.
     */
    @GET("api/Order/GetPrintSizeList")
    Observable<PrintBack> getPrintSizesByGrowth(@Query("Category") int type,
                                         @Query("GrowthID") String id,@Header("Authorization") String token);

    /**
     * Loads the album list in one unpaged call, with the int albumType sent as IsAll.
     * getAlbumPageList at 430 sends the same int under the nested key Params.IsAll together with
     * paging keys. A caller switching between them must move the value to the other key name
     * rather than reuse this one.
     */
    @GET("api/Album/GetAlbumList")
    Observable<AblumBack> getAlbumList(@Query("IsAll") int albumType,
                                @Header("Authorization") String token);

    /**
     * Fetches one album's details by id, sent as the ID query key on a GET. With a null albumId
     * the request goes out without ID, and what comes back then depends entirely on the server.
     * The result type is AlbumInfoBack rather than the OneAlbumBack that updateAlbumInfo returns.
     */
    @GET("api/Album/GetAlbumsInfo")
    Observable<AlbumInfoBack> getAlbumInfo(@Query("ID") String albumId,
                                    @Header("Authorization") String token);

    /**
     * Pages through readable albums. Alongside the top-level IsPage, PageSize and PageIndex keys
     * it sends Params.IsPublic, whose name contains a dot. Retrofit sends the key literally, so
     * the request carries a query key spelled Params.IsPublic=true or Params.IsPublic=false. The
     * Java parameter named Ispublic is a primitive boolean, so that key is always present.
     */
    @GET("api/Album/GetReadAlbumList")
    Observable<GetReadAlbumBack> getReadAlbumList(@Query("IsPage") boolean hasPage,
                                           @Query("PageSize") int pageSize,
                                           @Query("PageIndex") int pageIndex,
                                           @Query("Params.IsPublic") boolean Ispublic,
                                           @Header("Authorization") String token);

    /**
     * Paged album listing. It combines the paging trio with two Params-prefixed keys, for example
     * IsPage=true&PageSize=20&PageIndex=1&Params.IsPublic=false&Params.IsAll=1. Both albumType and
     * Ispublic are primitives, so every key except the token header is always sent. It returns
     * AblumBack, the same type as getAlbumList, so one response handler can serve both.
     */
    @GET("api/Album/GetList")
    Observable<AblumBack> getAlbumPageList(@Query("IsPage") boolean hasPage,
                                    @Query("PageSize") int pageSize,
                                    @Query("PageIndex") int pageIndex,
                                    @Query("Params.IsPublic") boolean Ispublic,
                                    @Query("Params.IsAll") int albumType,
                                    @Header("Authorization") String token);

    /**
     * Gets an album's pictures through a single Params query string that the caller assembles and
     * Retrofit URL-encodes. The token comes first here, unlike most methods. Java argument order
     * does not change the request, but callers must pass the arguments in this order. The result
     * type GetPicBack is shared with getGrowthPictures.
     */
    @GET("api/Album/GetPictures")
    Observable<GetPicBack> getAlbumPictures(@Header("Authorization") String token,
                                     @Query("Params") String params);

    /**
     * Lists pictures inside one collection, keyed by the caller's Pid value on a GET. The argument
     * is named PiD in Java but sent as Pid, and only the annotation value reaches the server. The
     * reply is converted into CollectionsBack rather than the GetPicBack used by the album picture
     * queries above.
     */
    @GET("api/Collections/GetPictureList")
    Observable<CollectionsBack> getCollectionPictures(@Header("Authorization") String token,
                                               @Query("Pid") String PiD);

    /**
     * Creates an album with a POST whose values all travel in the query string, with no request
     * body. isPublic is sent lowercase as isPublic=true or isPublic=false. A null remark, cover or
     * classId drops that key from the URL. The reply uses AddVieoBack, the same type returned by
     * uploads and picture additions.
     */
    @POST("api/Album/Add")
    Observable<AddVieoBack> addAlbum(@Query("Name") String name,
                              @Query("Remark") String remark,
                              @Query("isPublic") boolean isPublic,
                              @Query("Cover") String cover,
                              @Query("ClassID") String classId,
                              @Header("Authorization") String token);

    /**
     * Edits an existing album identified by ID. Unlike addAlbum, it sends no Remark, and its
     * public flag key is spelled IsPublic with a capital I. Query names reach the server exactly
     * as annotated, so keep each spelling as written. A null name or cover omits that key rather
     * than clearing it. The reply is OneAlbumBack.
     */
    @POST("api/Album/Update")
    Observable<OneAlbumBack> updateAlbumInfo(@Query("ID") String albumId,
                                      @Query("Name") String name,
                                      @Query("IsPublic") boolean isPublic,
                                      @Query("Cover") String cover,
                                      @Query("ClassID") String classId,
                                      @Header("Authorization") String token);

    /**
     * Removes a photo album by ID and returns StringBack. It hits api/Album/Delete, while
     * deleteGrowthAlbum at 524 hits api/GrowthAlbum/Delete and returns NullBack. The two deletions
     * are separate resources even though both take a single ID key.
     */
    @POST("api/Album/Delete")
    Observable<StringBack> deleteAlbum(@Query("ID") String albumId,
                                @Header("Authorization") String token);

    //设置或修改微信
    @POST("api/User/SetWeiXin")
    Observable<NullBack> setWeixin(@Query("Wechat") String wechat,
                            @Header("Authorization") String token);

    //解绑微信
    @POST("api/User/UnbindWeiXin")
    Observable<NullBack> unbindWeixin(@Header("Authorization") String token);

    //设置或修改QQ
    @POST("api/User/SetQQ")
    Observable<NullBack> setQq(@Query("QQID") String qqId,
                        @Header("Authorization") String token);

    //解绑QQ
    @POST("api/User/UnbindQQ")
    Observable<NullBack> unbindQq(@Header("Authorization") String token);

    //获取成长册模板列表
    @GET("api/GrowthAlbum/GetTmplList")
    Observable<ModelBack> getTemplateList(@Query("IsPage") boolean hasPage,
                                   @Query("PageSize") int pageSize,
                                   @Query("PageIndex") int pageIndex,
                                   @Header("Authorization") String token);

    //获取模板页列表
    @GET("api/GrowthAlbum/GetTmplPList")
    Observable<PageBack> getTemplatePageList(@Query("Params.Types") int templateType,
                                      @Query("Params.Keyword") String keyword,
                                      @Header("Authorization") String token);

    /**
     * Pages through growth albums with only IsPage, PageSize and PageIndex; no Params filter
     * exists on this call. The result is MyAlbumBack, the same type getClassTasks returns, so both
     * lists can be rendered by code that reads that bean.
     */
    @GET("api/GrowthAlbum/GetList")
    Observable<MyAlbumBack> getGrowthAlbumList(@Query("IsPage") boolean hasPage,
                                        @Query("PageSize") int pageSize,
                                        @Query("PageIndex") int pageIndex,
                                        @Header("Authorization") String token);

    /**
     * Fetches growth-album advertisements with a GET whose only input is the Authorization header.
     * A null token sends the request with no header at all.
     */
    @GET("api/GrowthAlbum/GetAds")
    Observable<AdsBack> getAds(@Header("Authorization") String token);

    /**
     * Loads the pictures belonging to one growth album, sending the caller's albumId under the key
     * GrowthID. Because it returns GetPicBack like getAlbumPictures, code that consumes picture
     * lists can take either source without conversion.
     */
    @GET("api/GrowthAlbum/GetGrowthPics")
    Observable<GetPicBack> getGrowthPictures(@Header("Authorization") String token,
                                      @Query("GrowthID") String albumId);

    /**
     * Updates a growth album's name, cover and FState on api/GrowthAlbum/Update. The taskId
     * argument is sent under the key ID. status is a primitive int and is always sent, while a
     * null name or cover leaves that key out of the query. updateAlbumMusic at 517 uses the same
     * path with BGMusic in place of Cover.
     */
    @POST("api/GrowthAlbum/Update")
    Observable<NullBack> updateAlbum(@Query("ID") String taskId,
                                  @Query("Name") String name,
                                  @Query("Cover") String cover,
                                  @Query("FState") int status,
                                  @Header("Authorization") String token);

    /**
     * Same endpoint as updateAlbum, but it carries BGMusic instead of Cover, so one request never
     * sets both. ID, Name and FState are built exactly as in updateAlbum. The argument named
     * musicKeY is sent as BGMusic, and a null value omits that key rather than sending an empty
     * one.
     */
    @POST("api/GrowthAlbum/Update")
    Observable<NullBack> updateAlbumMusic(@Query("ID") String taskId,
                                  @Query("Name") String name,
                                  @Query("BGMusic") String musicKeY,
                                  @Query("FState") int status,
                                  @Header("Authorization") String token);

    /**
     * Deletes a growth album by sending taskId as ID on a POST with no body. It returns NullBack,
     * so callers learn about success or failure only from the converted bean or from the
     * Observable's error path.
     */
    @POST("api/GrowthAlbum/Delete")
    Observable<NullBack> deleteGrowthAlbum(@Query("ID") String taskId,
                                 @Header("Authorization") String token);

    //获取班级任务
    @GET("api/GrowthAlbum/GetClassTaskList")
    Observable<MyAlbumBack> getClassTasks(@Header("Authorization") String token);

    //添加任务
    @POST("api/GrowthAlbum/AddTask")
    Observable<NullBack> addTask(@Query("TmplID") String taskId,
                          @Query("ClassID") String clsId,
                          @Header("Authorization") String token);

    //获取发现列表
    @GET("api/Finder/GetList")
    Observable<FinderBack> getFinderList(@Header("Authorization") String token);

    //获取置顶时间轴列表
    @GET("api/TimeLine/GetTopList")
    Observable<TopListBack> getTopList(@Header("Authorization") String token);

    //获取成长册页ID列表
    @GET("api/GrowthAlbum/GetPagesIDList")
    Observable<ListStringBack> getPageIds(@Query("ID") String albumId,
                               @Header("Authorization") String token);

    //添加页
    @POST("api/GrowthAlbum/AddPages")
    Observable<AddVieoBack> addPages(@Query("GrowthID") String albumId,
                              @Query("TmplPageID") String pageId,
                              @Header("Authorization") String token);

    //获取任务学生列表
    @POST("api/GrowthAlbum/GrowthStdList")
    Observable<StudentBack> getGrowthStudents(@Query("TaskID") String taskId,
                                       @Header("Authorization") String token);

    //删除页
    @POST("api/GrowthAlbum/DeletePages")
    Observable<NullBack> deleteGrowthPages(@Query("ID") String id,
                                    @Header("Authorization") String token);

    //补充学生
    @POST("api/GrowthAlbum/SuppleStd")
    Observable<NullBack> supplementStudent(@Query("TaskID") String taskId,
                                    @Query("PersonID") String id,
                                    @Header("Authorization") String token);

    //删除订单明细
    @POST("api/Order/DeleteOrderTail")
    Observable<NullBack> deleteOrderTail(@Query("id") String id,
                                    @Header("Authorization") String token);

    //生成二维码
    @POST("api/School/CreateQRCode")
    Observable<StringBack> createQrCode(@Query("id") String clsId,
                                @Header("Authorization") String token);

    //收藏图片
    @POST("api/Album/CollectPicture")
    Observable<AddVieoBack> collectPicture(@Query("BUType") String buType, @Query("BUID") String buId, @Query("TimeLineID") String ID, @Query("PictureID") String idd, @Header("Authorization") String token);

    //发送更换手机验证码
    @POST("api/User/SendResetPhoneSms")
    Observable<NullBack> sendResetPhoneSms( @Query("phoneNum") String phoneNum);

    //更换手机号
    @POST("api/User/ReSetPhone")
    Observable<StringBack> resetPhone(@Query("OldPhoneNum") String oldPhoneNum, @Query("NewPhoneNum") String newPhoneNum,@Query("Code") String code,
                               @Header("Authorization") String token);

    //发送修改密码验证码
    @POST("api/User/SendResetPwdSms")
    Observable<AddVieoBack> sendResetPwdSms( @Query("phoneNum") String phoneNum,@Header("Authorization") String token);

    //设置密码
    @FormUrlEncoded
    @POST("api/User/SetPwd")
    Observable<StringBack> setPassword( @Field("Pwd") String pwd,@Header("Authorization") String token);

    //重置密码
    @FormUrlEncoded
    @POST("api/User/ReSetPwd")
    Observable<StringBack> resetPassword( @Field("NewPwd") String newPwd, @Field("code") String code,@Header("Authorization") String token);

    //获取邀请列表
    @POST("api/Invite/GetList")
    Observable<InviteList> getInviteList( @Query("kidID") String kidID,@Header("Authorization") String token);

    //审核班级人员
    @POST("api/School/CheckPerCls")
    Observable<CheckBack> checkPersonClass( @Query("ClassID") String clsId, @Query("PersonID") String adminId, @Query("FState") int clsIState, @Header("Authorization") String token);

    //获取分享信息
    @GET("api/Common/GetShareInfo")
    Observable<URLBack> getShareInfo( @Query("Category") int category,@Query("EntityID") String id, @Header("Authorization") String token);

    /**
     * Fetches the counters shown on the personal center through a GET carrying only the
     * Authorization header. The reply is converted into CountBack.
     */
    @GET("api/Common/GetPerCenterCount")
    Observable<CountBack> getPersonalCenterCount( @Header("Authorization") String token);

    /**
     * Adds a collection entry with a POST whose BUType, BUID and Tag values all go in the query
     * string. The Java argument named buTd is sent as BUID. Any null String among them is left out
     * of the URL. It returns StringBack, whereas collectPicture returns AddVieoBack.
     */
    @POST("api/Collections/Add")
    Observable<StringBack> addCollection( @Query("BUType") String buType,@Query("BUID") String buTd, @Query("Tag") String tag,@Header("Authorization") String token);

    //停用班级
    @POST("api/School/StopClass")
    Observable<NullBack> stopClass( @Query("ID") String id, @Query("IsArchive") int IsArchive, @Header("Authorization") String token);

    //获取插件列表
    @GET("api/GrowthAlbum/GetPlugList")
    Observable<PluginBack> getPluginList(@Query("Params.Category") int category,@Query("Params.Types") int types, @Query("Params.Keyword") String keyword, @Header("Authorization") String token);
}
