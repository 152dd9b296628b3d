/*
 * Lets the user write a text, pick images and videos, choose who can see the entry, and publish it
 * all as one timeline entry. Publishing is a chain of network callbacks. Videos upload one at a
 * time while a frame of each is kept, and those frames then upload one at a time as covers. Images
 * then upload all at once through AsyncTasks, and submitFab finally posts a JSON Fab holding the
 * file names the server returned. The chain's progress lives in the index fields and result lists,
 * which each failure and each finished submit reset. Visibility is shared through AppConfig,
 * reread when the screen returns from ChooseTypeActivity and reset when it is destroyed.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.MediaGridAdapter;
import com.example.hjh.childhood.bean.Fab;
import com.example.hjh.childhood.bean.FilePic;
import com.example.hjh.childhood.bean.FileVideo;
import com.example.hjh.childhood.bean.User;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.FabBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.MyGridView;
import com.example.hjh.childhood.util.PhotoPicker;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布活动页面
 */
public class FabActivity extends BaseActivity {

    @BindView(R.id.grid_content)
    MyGridView gridContent;
    @BindView(R.id.albumname)
    EditText albumname;//相册名
    @BindView(R.id.content)
    EditText content;//内容
    @BindView(R.id.titletext) //标题文字
            TextView title;
    @BindView(R.id.create)//发布文字
            TextView create;
    @BindView(R.id.add)//添加图片
            RelativeLayout add;
    @BindView(R.id.switch3)//是否添加相册
            Switch isName;
    @BindView(R.id.isprivate)
    CheckBox isPrivate;
    @BindView(R.id.createlayout)//创建层
            RelativeLayout createlayout;
    @BindView(R.id.objectlayout)//上传对象层
            RelativeLayout objectlayout;
    @BindView(R.id.toobject)//跳转上传对象
            TextView toobject;


    /**
     * Client for every upload and the final timeline call; each request here runs on the io
     * scheduler and delivers its answer on the main thread, so the callbacks can touch views and
     * the chain state directly.
     */
    ChildhoodApi apiService;

    @OnClick(R.id.backlayout)
    void back() {//返回
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fab;
    }

    @Override
    public void initData() {

        // The label mirrors AppConfig.visibleType; any value other than 0 or 1 shows the
        // partial-visibility text.
        if (AppConfig.visibleType == 0)
            toobject.setText("私密");
        else if (AppConfig.visibleType == 1)
            toobject.setText("公开");
        else toobject.setText("部分可见");

        MyApplication.getInstance().getAppComponent().inject(this);
        title.setText("成长记");
        create.setText("发布");
        // The album name box stays hidden until the switch is turned on, and isName.isChecked() is
        // sent as the add-album flag.
        albumname.setVisibility(View.GONE);

        add.setOnClickListener(new View.OnClickListener() {//选择相册按钮
            @Override
            public void onClick(View v) {
                new PhotoPicker(FabActivity.this);
                PhotoPicker.open(false);
            }
        });

        createlayout.setOnClickListener(new View.OnClickListener() {//发布按钮
            @Override
            public void onClick(View v) {
                // The button is disabled before the chain starts, so a second tap cannot start a
                // parallel publish over the same shared state.
                create.setEnabled(false);
                showLoading(true);
                // The first stage is chosen here: with videos the chain runs videos, covers,
                // images if any, then submit; with images only it starts at images; with no media
                // only the text is sent, and it must not be empty. With media, an empty text is
                // allowed.
                if (selectedVideos.size() != 0) {
                    uploadVideo();
                } else if (selectedImages.size() != 0) {
                    uploadImages();
                } else {
                    if (content.getText().toString().equals("")) {
                        showToast("发布内容不可为空");
                        showLoading(false);
                    } else {
                        submitFab();
                    }
                }
            }
        });
        isName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    albumname.setVisibility(View.VISIBLE);
                else
                    albumname.setVisibility(View.GONE);


            }
        });
        objectlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onRestart rereads AppConfig.visibleType when this screen comes back from
                // ChooseTypeActivity.
                startActivity(new Intent().setClass(FabActivity.this, ChooseTypeActivity.class));

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The visibility choice lives in shared AppConfig state, so it is set back to public with
        // no classes, and the next publish screen does not inherit it.
        AppConfig.selectedClasses.clear();
        AppConfig.visibleType = 1;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return from ChooseTypeActivity, so the label shows whatever visibility is
        // current now.
        if (AppConfig.visibleType == 0)
            toobject.setText("私密");
        else if (AppConfig.visibleType == 1)
            toobject.setText("公开");
        else toobject.setText("部分可见");

    }

    /**
     * Upload chain state. Every failure and every finished submit resets the indexes and clears
     * these lists and videoFrames together, so a retry starts again from the first video.
     */
    ArrayList<String> uploadedImageNames = new ArrayList<>();
    ArrayList<String> uploadedVideoNames = new ArrayList<>();
    ArrayList<String> uploadedVideoCovers = new ArrayList<>();
    /**
     * Index of the video to upload next; its frame is read at the same index.
     */
    private int videoUploadIndex = 0;
    /**
     * First image not yet handed to an ImageUploadTask.
     */
    private int imageTaskIndex = 0;
    /**
     * Number of image answers that succeeded; reaching selectedImages.size() triggers submitFab.
     */
    private int uploadedImageCount = 0;
    /**
     * Index into videoFrames of the cover to upload next.
     */
    private int coverUploadIndex = 0;
    /**
     * Everything picked, in grid order; selectedVideos and selectedImages split the same objects
     * by type.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> selectedMedia = new ArrayList<>();
    private List<com.luck.picture.lib.entity.LocalMedia> selectedVideos = new ArrayList<>();
    private List<com.luck.picture.lib.entity.LocalMedia> selectedImages = new ArrayList<>();
    /**
     * One frame per video, added in video order, so frame i belongs to video i.
     */
    private List<Bitmap> videoFrames = new ArrayList<>();
    /**
     * Raised when a failed image upload resets the chain, so the answers of that try's other
     * uploads, still under way, are dropped.
     */
    private int imageRound = 0;


    /**
     * Uploads the video at videoUploadIndex and, on success, calls itself for the next one, so
     * only one video request is in flight at a time. Before each upload it grabs a frame and
     * appends it to videoFrames. With two videos: index 0 uploads and the index becomes 1, the
     * second uploads and the index becomes 2, equal to the size, and uploadCovers starts.
     */
    public void uploadVideo() {
        //获取首帧
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(selectedVideos.get(videoUploadIndex).getPath());
            Bitmap bitmap = media.getFrameAtTime();
            media.release();
            videoFrames.add(bitmap);
            File file = new File(selectedVideos.get(videoUploadIndex).getPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("video/*"), file);
            // The server gets a random UUID name ending in .mp4 under the form field "file", not
            // the picked file's own name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".mp4", requestBody);
            apiService.uploadVideo(AppConfig.userToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
                @Override
                public void onNext(final AddVieoBack back) {
                    // A rejected upload shows the message and resets the chain, as a failed one
                    // does.
                    if (back.isSuccess) {
                        videoUploadIndex++;
                        // back.data is the name the server gave the file; submitFab later pairs it
                        // with the cover at the same index.
                        uploadedVideoNames.add(back.data);
                        if (videoUploadIndex == selectedVideos.size()) {
                            uploadCovers();
                        } else {
                            uploadVideo();
                        }
                    } else {
                        showToast(back.msg);
                        coverUploadIndex = 0;
                        imageTaskIndex = 0;
                        videoUploadIndex = 0;
                        uploadedImageCount = 0;
                        uploadedImageNames.clear();
                        uploadedVideoNames.clear();
                        uploadedVideoCovers.clear();
                        videoFrames.clear();
                        showLoading(false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.i("ADD ERROR", e.toString());
                    super.onError(e);
                    coverUploadIndex = 0;
                    imageTaskIndex = 0;
                    videoUploadIndex = 0;
                    uploadedImageCount = 0;
                    uploadedImageNames.clear();
                    uploadedVideoNames.clear();
                    uploadedVideoCovers.clear();
                    videoFrames.clear();
                    showLoading(false);
                    showToast(e.getMessage());
                }
            });
        } catch (Throwable throwable) {
            // A video the reader cannot open ends the chain like a failed upload.
            try { media.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
            coverUploadIndex = 0;
            imageTaskIndex = 0;
            videoUploadIndex = 0;
            uploadedImageCount = 0;
            uploadedImageNames.clear();
            uploadedVideoNames.clear();
            uploadedVideoCovers.clear();
            videoFrames.clear();
            showLoading(false);
            showToast("无法读取视频");
        }
    }

    //不经包装直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }


    /**
     * Runs only after all videos are in and walks videoFrames the same way: the frame is passed to
     * saveBitmap, the returned file is uploaded as a picture, and the next call follows on
     * success. With two frames, covers 0 and 1 go up in turn; then images start if any were
     * picked, else submitFab runs.
     */
    public void uploadCovers() {
        File coverFile = saveBitmap(videoFrames.get(coverUploadIndex));
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), coverFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestBody);
        apiService.uploadPicture(AppConfig.userToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(AddVieoBack back) {
                if (back.isSuccess) {
                    coverUploadIndex++;
                    // Covers are appended in frame order, which keeps uploadedVideoCovers aligned
                    // by index with uploadedVideoNames.
                    uploadedVideoCovers.add(back.data);
                    if (coverUploadIndex == videoFrames.size()) {
                        if (selectedImages.size() != 0)
                            uploadImages();
                        else submitFab();
                    } else {
                        uploadCovers();
                    }
                } else {
                    showToast(back.msg);
                    coverUploadIndex = 0;
                    imageTaskIndex = 0;
                    videoUploadIndex = 0;
                    uploadedImageCount = 0;
                    uploadedImageNames.clear();
                    uploadedVideoNames.clear();
                    uploadedVideoCovers.clear();
                    videoFrames.clear();
                    showLoading(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showToast("error msg:" + e.getMessage());
                coverUploadIndex = 0;
                imageTaskIndex = 0;
                videoUploadIndex = 0;
                uploadedImageCount = 0;
                uploadedImageNames.clear();
                uploadedVideoNames.clear();
                uploadedVideoCovers.clear();
                videoFrames.clear();
                showLoading(false);
            }
        });
    }

    /**
     * Starts one ImageUploadTask for each image from imageTaskIndex on, all at once, so answers
     * can arrive in any order and uploadedImageNames follows arrival order, not grid order. The
     * tasks, not this loop, decide when submitFab runs.
     */
    public void uploadImages() {
        while (imageTaskIndex < selectedImages.size()) {
            new ImageUploadTask(FabActivity.this, imageTaskIndex).execute();
            imageTaskIndex++;
        }
    }

    /**
     * Builds the Fab from the form, the AppConfig visibility and the names gathered by the chain,
     * and posts it as JSON. It reads the result lists as they stand, so it must run only after
     * every upload stage has finished.
     */
    public void submitFab() {
        Fab fab = new Fab();
        // A space is appended to both texts, so an empty album name is sent as a single space.
        fab.setAlbumName(albumname.getText().toString() + " ");
        fab.setDescription(content.getText().toString() + " ");
        fab.setIsPublic(AppConfig.visibleType);//0 私密 1 公开 2 部分
        String sb = "";
        // Class ids are joined with commas: ids 3 and 7 give "3,7"; with no classes the string
        // stays empty.
        for (int i = 0; i < AppConfig.selectedClasses.size(); i++) {
            if (i == 0)
                sb = AppConfig.selectedClasses.get(i).id;
            else
                sb = sb + "," + AppConfig.selectedClasses.get(i).id;
        }
        fab.setClassID(sb);//部分可见,传输所选班级ID
        List<FilePic> pictures = new ArrayList<>();
        for (int i = 0; i < uploadedImageNames.size(); i++) {
            FilePic pic = new FilePic();
            pic.setFileName(uploadedImageNames.get(i));
            pictures.add(pic);
        }
        List<FileVideo> vedios = new ArrayList<>();
        for (int i = 0; i < uploadedVideoNames.size(); i++) {
            FileVideo v;
            v = new FileVideo();
            v.setFileName(uploadedVideoNames.get(i));
            // Expects uploadedVideoCovers to hold at least as many entries as uploadedVideoNames;
            // the chain fills both one-to-one in the same order.
            v.setImagePath(uploadedVideoCovers.get(i));
            vedios.add(v);

        }
        fab.setPictures(pictures);
        fab.setVedios(vedios);
        // The token is reloaded from the first stored User row just before the call.
        AppConfig.userToken = (MyApplication.db.query(User.class).get(0)).getToken();
        fab.setAddAlbum(isName.isChecked());
        apiService.addTimeLine(new Gson().toJson(fab), AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<FabBack>() {
            @Override
            public void onNext(FabBack back) {
                showLoading(false);
                if (back.isSuccess) {
                    coverUploadIndex = 0;
                    imageTaskIndex = 0;
                    videoUploadIndex = 0;
                    uploadedImageCount = 0;
                    uploadedImageNames.clear();
                    uploadedVideoNames.clear();
                    uploadedVideoCovers.clear();
                    videoFrames.clear();
                    showToast("发布成功");
                    AppConfig.growthAdded = true;
                    AppConfig.visibleType = 1;
                    AppConfig.selectedClasses.clear();
                    System.out.println("fab success back data " + back.data.toString());
                    AppConfig.newGrowth = back.data;//保存发布成功后返回的数据
                    finish();
                } else {
                    // A rejected submit drops the uploaded names too, so a retry uploads every
                    // file again.
                    coverUploadIndex = 0;
                    imageTaskIndex = 0;
                    videoUploadIndex = 0;
                    uploadedImageCount = 0;
                    uploadedImageNames.clear();
                    uploadedVideoNames.clear();
                    uploadedVideoCovers.clear();
                    videoFrames.clear();
                    showToast("发布失败：" + back.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("error " + e.toString());
                showLoading(false);
                coverUploadIndex = 0;
                imageTaskIndex = 0;
                videoUploadIndex = 0;
                uploadedImageCount = 0;
                uploadedImageNames.clear();
                uploadedVideoNames.clear();
                uploadedVideoCovers.clear();
                videoFrames.clear();
                super.onError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results reported as RESULT_OK are handled; a cancelled pick leaves the lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://选择图片/视频回调
                    List<com.luck.picture.lib.entity.LocalMedia> result = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
                    // New picks are appended to what was already selected, so opening the picker
                    // twice adds to the list instead of replacing it.
                    for (int i = 0; i < result.size(); i++) {
                        selectedMedia.add(result.get(i));
                        System.out.println("**type:" + result.get(i).getPictureType().split("/")[0]);
                        // Anything whose getPictureType() does not start with "image/" is treated as a video.
                        if (result.get(i).getPictureType().split("/")[0].equals("image")) {
                            selectedImages.add(result.get(i));
                        } else {
                            //如果是视频
                            selectedVideos.add(result.get(i));
                        }

                    }

                    // The adapter is rebuilt over the whole selectedMedia list on each pick, and
                    // the add button is hidden once anything is selected.
                    if (!selectedMedia.isEmpty()) {
                        gridContent.setVisibility(View.VISIBLE);
                        add.setVisibility(View.GONE);
                        final MediaGridAdapter adapter = new MediaGridAdapter(FabActivity.this, selectedMedia);
                        gridContent.setAdapter(adapter);
                        adapter.setOnDeleteListener(new MediaGridAdapter.OnDeleteListener() {
                            @Override
                            public void onDelete(View v, int pos) {
                                // Positions in the grid do not match positions in either typed
                                // list, so the item is removed from both by object; the list that
                                // lacks it is left as it was.
                                com.luck.picture.lib.entity.LocalMedia removed = selectedMedia.remove(pos);
                                //同时移出待上传列表
                                selectedImages.remove(removed);
                                selectedVideos.remove(removed);
                                adapter.notifyDataSetChanged();
                            }
                        });

                        gridContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // With three items, tapping position 3, one past the last, opens
                                // the picker, while positions 0 to 2 preview the item, as an image
                                // gallery or a video player by its type. Position 8, and position
                                // 7 once more than eight items are picked, open the picker as
                                // well.
                                if (position == 8 || position == selectedMedia.size()) {
                                    new PhotoPicker(FabActivity.this);
                                    PhotoPicker.open(false);
                                } else if (position == 7 && selectedMedia.size() > 8) {
                                    new PhotoPicker(FabActivity.this);
                                    PhotoPicker.open(false);
                                } else {
                                    if (selectedMedia.get(position).getPictureType().split("/")[0].equals("image")) {
                                        com.luck.picture.lib.PictureSelector.create(FabActivity.this).externalPicturePreview(position, selectedMedia);
                                    } else {
                                        com.luck.picture.lib.PictureSelector.create(FabActivity.this).externalPictureVideo(selectedMedia.get(position).getPath());
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }


    /**
     * Uploads one selected image: the File is built on a background thread, then the request
     * starts from onPostExecute on the main thread. Each task counts successes into the shared
     * state, and the one that brings the count to the number of images calls submitFab.
     */
    class ImageUploadTask extends AsyncTask<Void, Integer, File> {
        private Context context;
        private int index;
        /**
         * Field initializers run in the constructor, so this holds imageRound as it was when
         * uploadImages created the task.
         */
        private final int round = imageRound;

        ImageUploadTask(Context context, int index) {
            this.context = context;
            this.index = index;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected File doInBackground(Void... params) {
            return new File(selectedImages.get(index).getPath());
        }

        @Override
        protected void onPostExecute(File file) {
            uploadFile(file);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        protected void uploadFile(final File file) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestBody);
            apiService.uploadPicture(AppConfig.userToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<AddVieoBack>() {
                @Override
                public void onNext(AddVieoBack back) {
                    // With three images, a failed first answer raises imageRound; the two later
                    // answers then see a different round and return at once, leaving the reset
                    // state alone.
                    if (round != imageRound) {
                        return;
                    }
                    if (back.isSuccess) {
                        // Completion is decided by the count, not the index: the third of three
                        // successes, in any order, calls submitFab.
                        uploadedImageCount++;
                        uploadedImageNames.add(back.data);
                        if (uploadedImageCount == selectedImages.size()) {
                            submitFab();
                        }

                    } else {
                        showLoading(false);
                        showToast(back.msg);
                        imageRound++;
                        coverUploadIndex = 0;
                        imageTaskIndex = 0;
                        videoUploadIndex = 0;
                        uploadedImageCount = 0;
                        uploadedImageNames.clear();
                        uploadedVideoNames.clear();
                        uploadedVideoCovers.clear();
                        videoFrames.clear();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // super.onError runs before the round check, so it runs even for a stale
                    // answer.
                    if (round != imageRound) {
                        return;
                    }
                    imageRound++;
                    showToast(file.getAbsolutePath());
                    showLoading(false);
                    coverUploadIndex = 0;
                    imageTaskIndex = 0;
                    videoUploadIndex = 0;
                    uploadedImageCount = 0;
                    uploadedImageNames.clear();
                    uploadedVideoNames.clear();
                    uploadedVideoCovers.clear();
                    videoFrames.clear();
                    showToast("上传图片错误 错误信息：   " + e.toString());
                }
            });
        }
    }
}
