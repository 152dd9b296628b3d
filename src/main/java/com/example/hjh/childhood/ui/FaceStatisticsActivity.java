/*
 * Shows a class's statistics list and lets the user publish a new photo or video to a chosen class
 * or circle. initData loads the list with the intent's "classid"; tapping any row opens a popup
 * that loads the classes and offers a camera photo or a picked video. A photo returns through
 * onActivityResult and goes through uploadImage and then publishFile. A video returns through
 * onMediaSelected and goes through uploadVideo, then uploadBitmap for its cover, then
 * publishVideo. classId, noClassAvailable, photoUri and mediaPath are shared state that the popup
 * and the result callbacks set before startUpload reads them.
 */
package com.example.hjh.childhood.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.CircleAdapter;
import com.example.hjh.childhood.adapter.PeopleCountAdapter;
import com.example.hjh.childhood.bean.StatisticBack;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.GetClsBack;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.MediaPicker;
import com.example.hjh.childhood.util.FileUtil;
import com.example.hjh.childhood.util.ImageUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceStatisticsActivity extends BaseActivity implements MediaPicker.OnMediaSelectedListener{
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_count)
    RecyclerView rvCount;
    /**
     * Injected in initData, so every request below depends on initData having run first.
     */
    ChildhoodApi apiService;
    /**
     * Target class or circle id for publishing. It starts as the intent's "classid", is replaced
     * by loadClasses and by class clicks, and is passed to startUpload as the owner id.
     */
    String classId = "";
    /**
     * True only after the class list comes back empty; it lets the capture buttons proceed with an
     * empty classId.
     */
    boolean noClassAvailable = false;

    /**
     * File Uri handed to the camera. onActivityResult reads the photo path back from it.
     */
    public Uri photoUri;
    /**
     * Request codes that onActivityResult matches to tell a photo result from a video result.
     */
    public final int takePhotoRequestCode = 101;
    public final int takeVideoRequestCode = 102;

    /**
     * Local path of the photo or video to upload. It is set just before startUpload and read by
     * uploadImage and uploadVideo.
     */
    public String mediaPath = null;

    private Bitmap previewBitmap = null;

    private File imageFile = null;

    /**
     * Uploads a video's cover frame under a random UUID ".jpg" name. On success it passes the
     * video id (name) and the returned cover id to publishVideo, so video "v" and cover "c" become
     * publishVideo("v", "c", ownerId).
     */
    private void uploadBitmap(final Bitmap bitmap, final String name, final String ownerId){
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), saveBitmap(bitmap));

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID()+".jpg", requestFile);

        // handleResult is not an override: onNext casts each emitted result to AddVieoBack and
        // routes it here.
        ApiRequests.uploadImage(apiService, body, new ResultSubscriber() {
            public void handleResult(AddVieoBack info) {
                if (info.isSuccess){
                    publishVideo(name, info.data, ownerId);
                }else{
                    showToast(info.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Clears the loading indicator that the success path does not touch.
                showLoading(false);
                showToast("上传图片错误 错误信息：   "+e.toString());
            }

            @Override
            public void onNext(Object result) {
                handleResult((AddVieoBack) result);
            }
        });
    }

    /**
     * The argument is the owner id that startUpload passes in; it becomes publishFile's second
     * parameter, and the uploaded file id becomes the first.
     */
    private void uploadImage(final String url){
        // Decodes at the size read from the file, then turns the bitmap by
        // ImageUtil.readPictureDegree before it is saved and uploaded.
        previewBitmap = ImageUtil.decodeBitmap(mediaPath,FileUtil .getImageWidth(mediaPath),FileUtil.getImageHeight(mediaPath));
        previewBitmap = ImageUtil.rotateBitmap(previewBitmap, ImageUtil.readPictureDegree(mediaPath));
        // The re-encoded copy, not the camera's original file, is what gets uploaded.
        imageFile=saveBitmap(previewBitmap);
        RequestBody body= RequestBody.create(MediaType.parse("image/*"), imageFile);
        MultipartBody.Part filePart=  MultipartBody.Part.createFormData("file","upload.jpg",body);
        ApiRequests.uploadImage(apiService, filePart, new ResultSubscriber() {
            public void handleResult(AddVieoBack info) {
                if (info.isSuccess){
                    publishFile(info.data, url);

                }else{
                    showToast(info.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                showToast("上传图片错误 错误信息：   "+e.toString());
            }

            @Override
            public void onNext(Object result) {
                handleResult((AddVieoBack) result);
            }
        });
    }

    /**
     * Sends the raw video file as "upload.mp4" with the user token. Only a successful response
     * leads on to extracting a frame and uploading the cover through uploadBitmap.
     */
    private void uploadVideo(final String ownerId){
        File file = new File(mediaPath);

        RequestBody body = RequestBody.create(MediaType.parse("video/*"), file);

        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "upload.mp4", body);
        apiService.uploadVideo(AppConfig.userToken, filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(AddVieoBack info) {
                        System.out.println("UPLOAD FILE 1");
                        if (info.isSuccess){
                            System.out.println("UPLOAD FILE start 1");
                            // the first frame of the video is uploaded as its cover
                            MediaMetadataRetriever media = new MediaMetadataRetriever();
                            // mediaPath must still hold the same video here, because the frame is
                            // read after the upload response arrives.
                            media.setDataSource(mediaPath);
                            Bitmap bitmap = media.getFrameAtTime();
                            try {
                                media.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // info.data is the uploaded video's id, carried through as the name
                            // argument.
                            uploadBitmap(bitmap,info.data, ownerId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ADD ERROR", e.toString());
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((AddVieoBack) result);
                    }
                });
    }

    /**
     * Type 1 routes to the photo path and type 2 to the video path; any other type does nothing.
     * id is the owner id.
     */
    public void startUpload(int type, String id){
        System.out.println("pic********"+id);
        if(type == 1){//photo
            uploadImage(id);
        }else if(type==2){//video
            uploadVideo(id);
        }
    }

    /**
     * Fetches the user's classes and fills the popup's list, in one of three cases by list size.
     * It also updates classId and noClassAvailable, which the capture buttons check.
     */
    public void loadClasses(final RecyclerView rv_classes){
        apiService.getActionClasses(AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(final GetClsBack info) {
                        if (info.isSuccess){
                            // With no classes, classId is cleared and the flag lets capture go on
                            // without a class.
                            if (info.data.size() == 0) {
                                noClassAvailable = true;
                                classId="";
                            }else if(info.data.size()==1){
                                noClassAvailable = false;
                                final CircleAdapter adapter = new CircleAdapter(FaceStatisticsActivity.this, info.data, 0);
                                setupRecyclerView(FaceStatisticsActivity.this, rv_classes, adapter, 1);
                                classId=info.data.get(0).id;
                            } else {
                                noClassAvailable = false;
                                // With several classes, -1 starts with nothing highlighted. The
                                // loop then highlights the one matching the intent's "classid",
                                // which initData already stored in classId.
                                final CircleAdapter adapter = new CircleAdapter(FaceStatisticsActivity.this, info.data, -1);
                                setupRecyclerView(FaceStatisticsActivity.this, rv_classes, adapter, 1);
                                //set default selected depends on where starts the activity
                                for(int i=0;i<info.data.size();i++){
                                    if(info.data.get(i).id.equals(getIntent().getStringExtra("classid"))){
                                        adapter.setSelectedPosition(i);
                                    }
                                }
                                // A click moves the highlight and sets classId together, so the
                                // shown choice and the upload target stay in step.
                                adapter.setOnItemClickListener(new CircleAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View itemView, int position) {
                                        adapter.setSelectedPosition(position);
                                        classId = info.data.get(position).id;
                                    }
                                });
                            }
                        }else {
                            showToast("获取列表失败 " + info.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((GetClsBack) result);
                    }
                });
    }

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        titletext.setText("今日识别情况");
        // This class id drives the statistics query and is the default publish target until the
        // popup changes it.
        classId = getIntent().getStringExtra("classid");

        // Results are delivered on the main thread so the adapter can be set up directly in
        // handleResult.
        apiService.getNoFaceList(classId, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(StatisticBack info) {
                        showLoading(false);
                        if(info.isSuccess){
                            final PeopleCountAdapter adapter = new PeopleCountAdapter(FaceStatisticsActivity.this, info.data);
                            setupRecyclerView(FaceStatisticsActivity.this, rvCount, adapter, 1);
                            adapter.setOnItemClickListener(new PeopleCountAdapter.OnPeopleClickListener() {
                                @Override
                                public void onItemClick(View itemView, int position) {
                                    // Every row opens the same popup, whatever its position.
                                    showChooseClassPopup();
                                }
                            });
                        }else{
                            showToast(info.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((StatisticBack) result);
                    }
                });
    }

    /**
     * Inflates the class chooser, shows it full-screen from the bottom and loads the classes into
     * its list. Both capture buttons need either a chosen class or a known-empty class list.
     */
    public void showChooseClassPopup(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_chooseclass,null);
        final DimPopupWindow popUp=new DimPopupWindow(this, contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, true);
        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((RelativeLayout) contentView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUp.dismiss();
            }
        });
        final ImageView takephoto = (ImageView)contentView.findViewById(R.id.takephoto);
        final ImageView takevideo = (ImageView)contentView.findViewById(R.id.takevideo);
        loadClasses((RecyclerView) contentView.findViewById(R.id.radiogroup));
        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty classId while classes exist means no class has been chosen yet.
                if (classId.equals("") && !noClassAvailable){
                    showToast("请先选择可见的班级或圈子");
                }else {
                    popUp.dismiss();
                    File folder = Environment.getExternalStorageDirectory();
                    if (!folder.exists()) folder.mkdirs();
                    // The photo goes into a fixed folder under external storage with a random UUID
                    // name. photoUri remembers it for onActivityResult.
                    File folder1 = new File(folder.getPath() + "/com.example.hjh.childhood/Childhood");
                    if (!folder1.exists()) folder1.mkdirs();
                    String name = UUID.randomUUID() + ".jpg";
                    File photo = new File(folder1, name);
                    photoUri = Uri.fromFile(photo);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // the camera gets a file:// Uri, which Android 7+ refuses under the default VM policy
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    startActivityForResult(intent, takePhotoRequestCode);
                }
            }
        });
        takevideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classId.equals("") && !noClassAvailable){
                    showToast("请先选择可见的班级或圈子");
                }else {

                    popUp.dismiss();
                    // The picked path comes back through onMediaSelected, not onActivityResult.
                    MediaPicker.show(getSupportFragmentManager(),FaceStatisticsActivity.this, MediaPicker.TYPE_VIDEO,FaceStatisticsActivity.this);
                }
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_face_statistics;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK continues, so a cancelled capture leaves mediaPath unchanged and uploads
        // nothing.
        if (requestCode == takePhotoRequestCode && resultCode == RESULT_OK) {
            mediaPath = photoUri.getPath();
            showToast("开始上传 请等待");
            startUpload(1,classId);
        }else if(requestCode == takeVideoRequestCode && resultCode == RESULT_OK){
            mediaPath = photoUri.getPath();
            showToast("开始上传 请等待");
            startUpload(2,classId);

            System.out.println("file : " + mediaPath);
        }
    }

    @Override
    public void onMediaSelected(String path) {
        mediaPath = path;
        showToast("开始上传 请等待");
        startUpload(2,classId);

        System.out.println("file : " + mediaPath);
    }

    /**
     * Attaches the uploaded picture id to the owner's timeline. AppConfig.growthUpdated is set on
     * both a response and an error.
     */
    public void publishFile(String id, String ownerId){
        System.out.println("UPLOAD FILE name" + id);
        apiService.addTimelinePicture(ownerId, id, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(AddVieoBack info) {
                        Log.i("UPLOAD FILE NAME", info.data);
                        System.out.println("UPLOAD FILE NAME" + info.isSuccess);
                        AppConfig.growthUpdated=true;
                        if (info.isSuccess){
                            showToast("发布成功");
                        }else{
                            showToast(info.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ADD ERROR", e.toString());
                        AppConfig.growthUpdated=true;
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((AddVieoBack) result);
                    }
                });
    }

    /**
     * id is the video's file id and owner is its cover image id, both from earlier uploads. The
     * owner id comes from startUpload.
     */
    public void publishVideo(String id, String owner, String ownerId){
        System.out.println("UPLOAD FILE name video：" + AppConfig.currentUserId + "  " + id + "  " + owner + "  " + AppConfig.userToken);
        apiService.addVideoToTimeline(ownerId, id, owner, AppConfig.userToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber() {
                    public void handleResult(AddVieoBack info) {
                        System.out.println("UPLOAD FILE NAME" + info.isSuccess+info.msg);
                        AppConfig.growthUpdated=true;
                        if (info.isSuccess){
                            showToast("发布成功");
                        }else{
                            showToast(info.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ADD ERROR", e.toString());
                        AppConfig.growthUpdated=true;
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        handleResult((AddVieoBack) result);
                    }
                });
    }
}
