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

import rx.b_2;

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
    b_2<AddVieoBack> sendLoginSms(@Query("phoneNum") String phoneNum);

    //发送绑定验证码
    @POST("api/User/SendBandCode")
    b_2<AddVieoBack> sendBindCode(@Query("phoneNum") String phoneNum);

    //从微信登录获取登录用户ID
    @POST("api/User/LoginByWechat")
    b_2<LoginBack> loginByWechat(@Query("WeXinID") String WXid);

    //QQ登录
    @POST("api/User/LoginByQQ")
    b_2<LoginBack> loginByQq(@Query("QQID") String qqId);

    //登录
    @GET("api/User/Login")
    b_2<LoginBack> login(@Query("phone") String phone,
                         @Query("code") String code);

    //密码登录
    @POST("api/User/LoginByPwd")
    b_2<LoginBack> loginByPassword(@Query("phoneNum") String phoneNum, @Query("pwd") String password);

    //添加学生
    @POST("api/User/AddChild")
    b_2<ChildBack> addChild(@Query("NickName") String nickname,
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
    b_2<NullBack> updateChild(@Query("NickName") String nickname,
                              @Query("Birthday") String birth,
                              @Query("Address") String cityCountyId,
                              @Query("Detail_Address") String detailAddress,
                              @Query("ID") String kidId,
                              @Query("Relation") String relation,
                              @Header("Authorization") String token);

    //删除学生
    @POST("api/User/DeleteChild")
    b_2<NullBack> deleteChild(@Query("ID") String kidId, @Header("Authorization") String token);

    //设置个人信息
    @POST("api/User/SetInfo")
    b_2<LoginBack> setUserInfo(@Query("NickName") String nickName,
                               @Query("Birthday") String birthDay,
                               @Query("Address") String cityCountyId,
                               @Query("Detail_Address") String detailAddress,
                               @Query("Sex") int gender,
                               @Header("Authorization") String token);

    //更换学生face图像
    @POST("api/User/SetFace")
    b_2<StringBack> setFace(@Query("Image") String imageKey, @Query("KidID") String kidId,@Query("Location") int Location, @Header("Authorization") String token);

    //添加学校人员
    @POST("api/School/AddPersonSchool")
    b_2<NullBack> addSchoolPerson(@Query("LeaderName")  String adminName,
                                  @Query("SchoolID")  String cityCountyId,
                                  @Query("SchoolName") String detailAddress,
                                  @Query("PostName") String position,
                                  @Query("PhoneNum")  String phone,
                                  @Query("BusinessImage") String businessLicenseKey,
                                  @Header("Authorization") String token);

    //添加班级
    @POST("api/School/AddClass")
    b_2<ReadClassBack> addClass(@Query("Category") int classType,
                                @Query("Name") String className,
                                @Query("PersonID") String adminId,
                                @Query("Type") int schoolType,
                                @Header("Authorization") String token);

    //创建班级
    @POST("api/School/AddClass")
    b_2<ReadClassBack> addSchoolClass(@Query("SchoolName") String SchoolName, @Query("Address") String address, @Query("AddressX") String addressX, @Query("AddressY") String addressY, @Query("Category") int classType, @Query("Name") String clsName, @Query("SchoolID") String SchoolID,@Query("PersonID") String adminId, @Query("Type") int schoolType, @Header("Authorization") String token);

    //将人员添加至班级或学校
    @POST("api/School/AddClassPerson")
    b_2<NullBack> addClassPerson(@Query("PersonID") String kidIds, @Query("ClassID") String classId, @Query("Category") int type, @Header("Authorization") String token);

    //获取班级列表
    @GET("api/School/ClassList")
    b_2<ClassModelBack> getClassList(@Query("SchoolID") String areaId,
                                    @Query("Name") String shopName,
                                    @Query("Type") int shopType,
                                    @Header("Authorization") String token);

    //获取班级人员列表
    @GET("api/School/GetClassPerList")
    b_2<GetChildBack> getClassPersonList(@Query("ClassID") String clsId,
                                         @Query("Category") int category,
                                         @Query("FState") int state,
                                         @Header("Authorization") String token);

    //获取学校列表
    @GET("api/School/GetList")
    b_2<GetSchoolBack> getSchoolList(@Query("SchoolName") String shopName, @Header("Authorization") String token);

    //获取学校进度信息
    @GET("api/School/GetPerSchInfo")
    b_2<ScProgressBack> getSchoolProgress(@Query("SchoolID") String shopId, @Header("Authorization") String token);

    //获取班级成员列表
    @GET("api/School/GetClassMemberInfo")
    b_2<StudentClassBack> getClassMemberInfo(@Header("Authorization") String token, @Query("ClassID") String clsId);

    //获取活动班级列表
    @GET("api/School/GetActionCls")
    b_2<GetClsBack> getActionClasses(@Header("Authorization") String token);

    //获取老师班级列表
    @GET("api/School/GetThClassList")
    b_2<GetClsBack> getTeacherClassList(@Header("Authorization") String token);

    //获取我的班级列表
    @GET("api/School/GetMyClass")
    b_2<GetMyClassBack> getMyClasses(@Header("Authorization") String token);

    //获取我的班级数量
    @GET("api/School/GetMyClassCount")
    b_2<StringBack> getMyClassCount(@Header("Authorization") String token);

    //获取公司电话
    @GET("api/Company/GetComTel")
    b_2<CompanyBack> getCompanyTel(@Header("Authorization") String token);

    //查找城市
    @GET("api/Area/GetCity")
    b_2<GetCityBack> getCities(@Header("Authorization") String token);

    //查找区县
    @GET("api/Area/GetCounty")
    b_2<GetCityBack> getCounties(@Query("parentCode") String cityCode,
                                          @Header("Authorization") String token);

    //查找我的学生和宝宝
    @GET("api/User/GetKids")
    b_2<GetChildBack> getKids(@Header("Authorization") String token);

    //通过微信信息添加用户
    @POST("api/User/AddUserByThird")
    b_2<LoginBack> addUserByWeixin(@Query("PhoneNum") String phone,
                                    @Query("Code") String code,
                                    @Query("Name") String nickName,
                                    @Query("Avatar") String photoKey,
                                    @Query("WeiXinID") String openId);
    //通过QQ信息添加用户
    @POST("api/User/AddUserByThird")
    b_2<LoginBack> addUserByQq(@Query("PhoneNum") String phone,
                                    @Query("Code") String code,
                                    @Query("Name") String nickName,
                                    @Query("Avatar") String photoKey,
                                    @Query("QQID") String openId);


    //上传图片
    @Multipart
    @POST("api/File/UploadPicture")
    b_2<AddVieoBack> uploadPicture(@Header("Authorization") String token,@Part MultipartBody.Part body);

    //上传图片（带isface参数）
    @Multipart
    @POST("api/File/UploadPicture")
    b_2<AddVieoBack> uploadPicture(@Header("Authorization") String token,@Query("isface") int faceType,@Part MultipartBody.Part body);

    //上传图片并返回Url
    @Multipart
    @POST("api/File/UploadPictureRUrl")
    b_2<AddVieoBack> uploadPictureUrl(@Header("Authorization") String token,@Query("IsVideo") int IsVideo, @Part MultipartBody.Part body);

    //上传视频
    @Multipart
    @POST("api/File/UploadVideo")
    b_2<AddVieoBack> uploadVideo(@Header("Authorization") String token,@Part MultipartBody.Part body);

    //获取评论
    @GET("api/Comment/GetList")
    b_2<GetCommentBack> getComments(@Query("BUID") String type,@Header("Authorization") String token);

    //获取我的评论
    @GET("api/Comment/GetMyComment")
    b_2<MyCommentBack> getMyComments(@Header("Authorization") String token);

    //添加评论
    @POST("api/Comment/Add")
    b_2<NullBack> addComment(@Query("BUType") String type,@Query("BUID") String BUID,@Query("Tag") String tag,@Query("Image") String image,@Query("Content") String content,@Header("Authorization") String token);

    //添加回复
    @POST("api/Comment/ReComment")
    b_2<NullBack> addReply(@Query("BUType") String type,@Query("BUID") String BUID,@Query("parentId") String parentId,@Query("Tag") String tag,@Query("Image") String image,@Query("Content") String content,@Header("Authorization") String token);

    //删除评论
    @POST("api/Comment/Del")
    b_2<NullBack> deleteComment(@Query("Id") String id,@Header("Authorization") String token);

    //举报
    @POST("api/InformReport/Add")
    b_2<NullBack> addInformReport(@Query("BUType") String buType, @Query("BUID") String buId, @Header("Authorization") String token);

    //删除时间轴
    @POST("api/TimeLine/Del")
    b_2<CodeBack> deleteTimeline(@Query("id") String id, @Header("Authorization") String token);

    //修改时间轴
    @FormUrlEncoded
    @POST("api/TimeLine/Update")
    b_2<CodeBack> updateTimeline(@Header("Authorization") String token, @Field("data") String data);

    //获取时间轴
    @GET("api/TimeLine/GetList")
    b_2<TimeListBack> getTimelineList(@Query("lasttime") String lastTime, @Header("Authorization") String token);

    //获取无人脸列表
    @GET("api/TimeLine/GetNoFaceList")
    b_2<StatisticBack> getNoFaceList(@Query("ClassID") String clsId, @Header("Authorization") String token);

    //修改班级类型
    @POST("api/School/UpdateCls")
    b_2<NullBack> updateClassType(@Query("PersonID") String clsName, @Query("ID") String clsId, @Query("Type") int clsType, @Header("Authorization") String token);

    //更新班级
    @POST("api/School/UpdateCls")
    b_2<NullBack> updateClass(@Query("Name") String clsName, @Query("PersonID") String clsName1, @Query("ID") String clsId,@Query("Type") int clsType, @Header("Authorization") String token);

    //搜索时间轴
    @GET("api/TimeLine/GetTLSelList")
    b_2<TimeListBack> searchTimelines(@Query("keyword") String searchText, @Header("Authorization") String token);

    //获取时间轴信息
    @GET("api/TimeLine/GetTimelineInfo")
    b_2<TimeBack> getTimelineInfo(@Query("ID") String timeLineId, @Header("Authorization") String token);

    //添加时间轴照片
    @POST("api/TimeLine/AddPicture")
    b_2<AddVieoBack> addTimelinePicture(@Query("ClassID") String classID,@Query("FileName") String fileName,@Header("Authorization") String token);

    //添加相册视频
    @POST("api/Album/AddVedio")
    b_2<AddVieoBack> addAlbumVideo(@Query("BUType") String buType ,@Query("BUID") String id,@Query("FileName") String fileName,@Query("imageFilePath") String imagePath,@Header("Authorization") String token);

    //添加时间轴视频
    @POST("api/TimeLine/AddVedio")
    b_2<AddVieoBack> addVideoToTimeline(@Query("ClassID") String classID,@Query("VedioFileName") String fileName,@Query("ImageFileName") String imagePath,@Header("Authorization") String token);

    //从班级删除人员
    @POST("api/School/DeletePerClass")
    b_2<NullBack> removePersonFromClass(@Query("ClassID") String clsId, @Query("PersonID") String adminId, @Header("Authorization") String token);

    //退出班级
    @POST("api/School/ExitPerClass")
    b_2<NullBack> exitClass(@Query("ClassID") String clsId, @Query("PersonID") String adminId, @Header("Authorization") String token);

    //取消班级
    @POST("api/School/CancelPerClass")
    b_2<NullBack> cancelPerClass(@Query("ClassID") String clsId, @Header("Authorization") String token);

    //添加图片
    @POST("api/Album/AddPicture")
    b_2<AddVieoBack> addPicture(@Query("BUType") String buType, @Query("BUID") String buId, @Query("FileName") String fileName, @Header("Authorization") String token);

    //删除图片
    @POST("api/Album/DelPicture")
    b_2<NullBack> deletePicture(@Query("id") String pictureId, @Query("AlbumID") String albumId, @Header("Authorization") String token);

    //发表时间轴
    @FormUrlEncoded
    @POST("api/TimeLine/AddTimeLine")
    b_2<FabBack> addTimeLine(@Field("data") String data, @Header("Authorization") String token);

    //添加订单
    @FormUrlEncoded
    @POST("api/Order/Add")
    b_2<StringBack> addOrder(@Field("data") String data, @Header("Authorization") String token);

    //添加订单明细
    @FormUrlEncoded
    @POST("api/Order/AddOrderDetail")
    b_2<NullBack> addOrderDetail(@Field("orderdetail") String orderDetail, @Header("Authorization") String token);

    //上传头像
    @POST("api/User/SetAvatar")
    b_2<StringBack> setAvatar(@Query("ImagePath") String imgName,@Header("Authorization") String token);

    //上传背景图
    @POST("api/User/SetBackGroud")
    b_2<StringBack> setBackground(@Query("Image") String imgName,@Header("Authorization") String token);

    //获取我的时间轴
    @GET("api/TimeLine/GetMyList")
    b_2<TimeListBack> getMyTimelines(@Header("Authorization") String token);

    //获取订单列表
    @GET("api/Order/GetList")
    b_2<OrderBack> getOrderList(@Query("IsPage") boolean hasPage,
                                @Query("PageSize") int pageSize,
                                @Query("PageIndex") int pageIndex,
                                @Query("Params") String params,
                                @Header("Authorization") String token);

    //复制图片到相册
    @FormUrlEncoded
    @POST("api/Album/CopyPictures")
    b_2<CodeBack> copyPictures(@Header("Authorization") String token,@Query("AlbumID") String id,@Field("pictureList") String imgList);

    //支付
    @GET("api/Order/Payment")
    b_2<StringBack> pay(@Query("OrderID") String orderID, @Query("PayMode") int payMode, @Header("Authorization") String token);

    @GET("api/Order/GetOrderDetailPageList")
    b_2<DetailBack> getOrderDetailPageList(@Query("IsPage") boolean hasPage,
                                           @Query("PageSize") int pageSize,
                                           @Query("PageIndex") int pageIndex,
                                           @Query("Params") String params,
                                           @Header("Authorization") String token);

    //获取数据字典明细
    @GET("api/DataItem/GetDetailList")
    b_2<SortBack> getDetailList(@Query("ItemCode") String itemCode, @Header("Authorization") String token);

    //申请成长册
    @FormUrlEncoded
    @POST("api/GrowthAlbum/ApplyGrowth")
    b_2<ApplyBack> applyGrowth(@Field("data") String data,@Header("Authorization") String token);

    //获取版本信息
    @GET("api/VersionNumber/GetNewVer")
    b_2<VersionBack> getNewVersion(@Query("Category") int platform, @Header("Authorization") String token);

    @GET("api/Order/GetPrintSizeList")
    b_2<PrintBack> getPrintSizes(@Query("Category") int type,
                                 @Header("Authorization") String token);

    @GET("api/Order/GetPrintSizeList")
    b_2<PrintBack> getPrintSizesByGrowth(@Query("Category") int type,
                                         @Query("GrowthID") String id,@Header("Authorization") String token);

    @GET("api/Album/GetAlbumList")
    b_2<AblumBack> getAlbumList(@Query("IsAll") int albumType,
                                @Header("Authorization") String token);

    @GET("api/Album/GetAlbumsInfo")
    b_2<AlbumInfoBack> getAlbumInfo(@Query("ID") String albumId,
                                    @Header("Authorization") String token);

    @GET("api/Album/GetReadAlbumList")
    b_2<GetReadAlbumBack> getReadAlbumList(@Query("IsPage") boolean hasPage,
                                           @Query("PageSize") int pageSize,
                                           @Query("PageIndex") int pageIndex,
                                           @Query("Params.IsPublic") boolean Ispublic,
                                           @Header("Authorization") String token);

    @GET("api/Album/GetList")
    b_2<AblumBack> getAlbumPageList(@Query("IsPage") boolean hasPage,
                                    @Query("PageSize") int pageSize,
                                    @Query("PageIndex") int pageIndex,
                                    @Query("Params.IsPublic") boolean Ispublic,
                                    @Query("Params.IsAll") int albumType,
                                    @Header("Authorization") String token);

    @GET("api/Album/GetPictures")
    b_2<GetPicBack> getAlbumPictures(@Header("Authorization") String token,
                                     @Query("Params") String params);

    @GET("api/Collections/GetPictureList")
    b_2<CollectionsBack> getCollectionPictures(@Header("Authorization") String token,
                                               @Query("Pid") String PiD);

    @POST("api/Album/Add")
    b_2<AddVieoBack> addAlbum(@Query("Name") String name,
                              @Query("Remark") String remark,
                              @Query("isPublic") boolean isPublic,
                              @Query("Cover") String cover,
                              @Query("ClassID") String classId,
                              @Header("Authorization") String token);

    @POST("api/Album/Update")
    b_2<OneAlbumBack> updateAlbumInfo(@Query("ID") String albumId,
                                      @Query("Name") String name,
                                      @Query("IsPublic") boolean isPublic,
                                      @Query("Cover") String cover,
                                      @Query("ClassID") String classId,
                                      @Header("Authorization") String token);

    @POST("api/Album/Delete")
    b_2<StringBack> deleteAlbum(@Query("ID") String albumId,
                                @Header("Authorization") String token);

    //设置或修改微信
    @POST("api/User/SetWeiXin")
    b_2<NullBack> setWeixin(@Query("Wechat") String wechat,
                            @Header("Authorization") String token);

    //解绑微信
    @POST("api/User/UnbindWeiXin")
    b_2<NullBack> unbindWeixin(@Header("Authorization") String token);

    //设置或修改QQ
    @POST("api/User/SetQQ")
    b_2<NullBack> setQq(@Query("QQID") String qqId,
                        @Header("Authorization") String token);

    //解绑QQ
    @POST("api/User/UnbindQQ")
    b_2<NullBack> unbindQq(@Header("Authorization") String token);

    //获取成长册模板列表
    @GET("api/GrowthAlbum/GetTmplList")
    b_2<ModelBack> getTemplateList(@Query("IsPage") boolean hasPage,
                                   @Query("PageSize") int pageSize,
                                   @Query("PageIndex") int pageIndex,
                                   @Header("Authorization") String token);

    //获取模板页列表
    @GET("api/GrowthAlbum/GetTmplPList")
    b_2<PageBack> getTemplatePageList(@Query("Params.Types") int templateType,
                                      @Query("Params.Keyword") String keyword,
                                      @Header("Authorization") String token);

    @GET("api/GrowthAlbum/GetList")
    b_2<MyAlbumBack> getGrowthAlbumList(@Query("IsPage") boolean hasPage,
                                        @Query("PageSize") int pageSize,
                                        @Query("PageIndex") int pageIndex,
                                        @Header("Authorization") String token);

    @GET("api/GrowthAlbum/GetAds")
    b_2<AdsBack> getAds(@Header("Authorization") String token);

    @GET("api/GrowthAlbum/GetGrowthPics")
    b_2<GetPicBack> getGrowthPictures(@Header("Authorization") String token,
                                      @Query("GrowthID") String albumId);

    @POST("api/GrowthAlbum/Update")
    b_2<NullBack> updateAlbum(@Query("ID") String taskId,
                                  @Query("Name") String name,
                                  @Query("Cover") String cover,
                                  @Query("FState") int status,
                                  @Header("Authorization") String token);

    @POST("api/GrowthAlbum/Update")
    b_2<NullBack> updateAlbumMusic(@Query("ID") String taskId,
                                  @Query("Name") String name,
                                  @Query("BGMusic") String musicKeY,
                                  @Query("FState") int status,
                                  @Header("Authorization") String token);

    @POST("api/GrowthAlbum/Delete")
    b_2<NullBack> deleteGrowthAlbum(@Query("ID") String taskId,
                                 @Header("Authorization") String token);

    //获取班级任务
    @GET("api/GrowthAlbum/GetClassTaskList")
    b_2<MyAlbumBack> getClassTasks(@Header("Authorization") String token);

    //添加任务
    @POST("api/GrowthAlbum/AddTask")
    b_2<NullBack> addTask(@Query("TmplID") String taskId,
                          @Query("ClassID") String clsId,
                          @Header("Authorization") String token);

    //获取发现列表
    @GET("api/Finder/GetList")
    b_2<FinderBack> getFinderList(@Header("Authorization") String token);

    //获取置顶时间轴列表
    @GET("api/TimeLine/GetTopList")
    b_2<TopListBack> getTopList(@Header("Authorization") String token);

    //获取成长册页ID列表
    @GET("api/GrowthAlbum/GetPagesIDList")
    b_2<ListStringBack> getPageIds(@Query("ID") String albumId,
                               @Header("Authorization") String token);

    //添加页
    @POST("api/GrowthAlbum/AddPages")
    b_2<AddVieoBack> addPages(@Query("GrowthID") String albumId,
                              @Query("TmplPageID") String pageId,
                              @Header("Authorization") String token);

    //获取任务学生列表
    @POST("api/GrowthAlbum/GrowthStdList")
    b_2<StudentBack> getGrowthStudents(@Query("TaskID") String taskId,
                                       @Header("Authorization") String token);

    //删除页
    @POST("api/GrowthAlbum/DeletePages")
    b_2<NullBack> deleteGrowthPages(@Query("ID") String id,
                                    @Header("Authorization") String token);

    //补充学生
    @POST("api/GrowthAlbum/SuppleStd")
    b_2<NullBack> supplementStudent(@Query("TaskID") String taskId,
                                    @Query("PersonID") String id,
                                    @Header("Authorization") String token);

    //删除订单明细
    @POST("api/Order/DeleteOrderTail")
    b_2<NullBack> deleteOrderTail(@Query("id") String id,
                                    @Header("Authorization") String token);

    //生成二维码
    @POST("api/School/CreateQRCode")
    b_2<StringBack> createQrCode(@Query("id") String clsId,
                                @Header("Authorization") String token);

    //收藏图片
    @POST("api/Album/CollectPicture")
    b_2<AddVieoBack> collectPicture(@Query("BUType") String buType, @Query("BUID") String buId, @Query("TimeLineID") String ID, @Query("PictureID") String idd, @Header("Authorization") String token);

    //发送更换手机验证码
    @POST("api/User/SendResetPhoneSms")
    b_2<NullBack> sendResetPhoneSms( @Query("phoneNum") String phoneNum);

    //更换手机号
    @POST("api/User/ReSetPhone")
    b_2<StringBack> resetPhone(@Query("OldPhoneNum") String oldPhoneNum, @Query("NewPhoneNum") String newPhoneNum,@Query("Code") String code,
                               @Header("Authorization") String token);

    //发送修改密码验证码
    @POST("api/User/SendResetPwdSms")
    b_2<AddVieoBack> sendResetPwdSms( @Query("phoneNum") String phoneNum,@Header("Authorization") String token);

    //设置密码
    @POST("api/User/SetPwd")
    b_2<StringBack> setPassword( @Query("Pwd") String pwd,@Header("Authorization") String token);

    //重置密码
    @POST("api/User/ReSetPwd")
    b_2<StringBack> resetPassword( @Query("NewPwd") String newPwd, @Query("code") String code,@Header("Authorization") String token);

    //获取邀请列表
    @POST("api/Invite/GetList")
    b_2<InviteList> getInviteList( @Query("kidID") String kidID,@Header("Authorization") String token);

    //审核班级人员
    @POST("api/School/CheckPerCls")
    b_2<CheckBack> checkPersonClass( @Query("ClassID") String clsId, @Query("PersonID") String adminId, @Query("FState") int clsIState, @Header("Authorization") String token);

    //获取分享信息
    @GET("api/Common/GetShareInfo")
    b_2<URLBack> getShareInfo( @Query("Category") int category,@Query("EntityID") String id, @Header("Authorization") String token);

    @GET("api/Common/GetPerCenterCount")
    b_2<CountBack> getPersonalCenterCount( @Header("Authorization") String token);

    @POST("api/Collections/Add")
    b_2<StringBack> addCollection( @Query("BUType") String buType,@Query("BUID") String buTd, @Query("Tag") String tag,@Header("Authorization") String token);

    //停用班级
    @POST("api/School/StopClass")
    b_2<NullBack> stopClass( @Query("ID") String id, @Query("IsArchive") int IsArchive, @Header("Authorization") String token);

    //获取插件列表
    @GET("api/GrowthAlbum/GetPlugList")
    b_2<PluginBack> getPluginList(@Query("Params.Category") int category,@Query("Params.Types") int types, @Query("Params.Keyword") String keyword, @Header("Authorization") String token);
}
