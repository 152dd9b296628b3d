/*
 * Shows the user's albums from the server and, when one is tapped, applies one action to it,
 * chosen by the "action" intent extra: upload the pictures passed as JSON in the "list" extra,
 * copy the pictures in AppConfig.selectedPictures, open a picture chooser or a replacer screen, or
 * add a timeline picture. initData reads the extras and calls inject before loadAlbums, because
 * every request goes through apiService. An upload is a two-step chain. An UploadTask builds a
 * File off the main thread, uploadFile posts it, and a successful response calls addPicture to
 * link the returned name to albumId. uploadedCount and uploadBatch are shared by these callbacks
 * to detect when a batch is complete and to drop responses from an earlier batch.
 */
package com.example.hjh.childhood.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.AlbumAdapter;
import com.example.hjh.childhood.bean.PicList;
import com.example.hjh.childhood.bean.resultback.AblumBack;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.CodeBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.FullyLinearLayoutManager;
import com.example.hjh.childhood.util.GridSpacingDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseAblumActivity extends BaseActivity {

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.rv_myalbum)
    RecyclerView rvMyalbum;
    @BindView(R.id.create)
    TextView create;
    /**
     * Every request in this screen goes through this field, and initData calls inject before the
     * first request is made.
     */
    ChildhoodApi apiService;
    /**
     * Media decoded from the "list" extra. Its size is the number of links a batch needs, and each
     * UploadTask reads its own entry by position.
     */
    private List<LocalMedia> pictureList;
    /**
     * Counts uploads whose album link succeeded. addPicture compares it with pictureList.size() to
     * decide when the whole batch is done. Any failed upload resets it to 0.
     */
    private int uploadedCount = 0;  //确定上传完毕
    /**
     * Advanced by each uploadPictures call; responses from an earlier batch are ignored.
     */
    private int uploadBatch = 0;
    /**
     * Set by the last album click. Uploads, copy, timeline add and the next screens all read it,
     * so it must be set before any of them runs.
     */
    private String albumId;
    /**
     * Read from the "action" extra, with 0 when the extra is absent. The item click handler
     * branches on it: 3 picks pictures, 4 replaces, 5 copies, and other values add to the
     * timeline.
     */
    private int action;
    /**
     * JSON form of the selected pictures, built and sent by copyPictures.
     */
    private String picsJson;

    /**
     * Lays the list out with a FullyLinearLayoutManager in the given orientation and turns off
     * nested scrolling, so the list moves with its scrolling parent. Each call adds one more
     * GridSpacingDecoration to the list.
     */
    public void setupList(RecyclerView recyclerView, RecyclerView.Adapter adapter, int orientation, int space, boolean edge) {
        FullyLinearLayoutManager mgr = new FullyLinearLayoutManager(this);
        mgr.setOrientation(orientation);

        recyclerView.setLayoutManager(mgr);
        recyclerView.addItemDecoration(new GridSpacingDecoration(space, edge, true));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Wraps AppConfig.selectedPictures in a PicList, serialises it with Gson and posts it with the
     * target album id. The shared selection is cleared on success, on a failed result and on error
     * alike, so a later screen starts with nothing selected.
     */
    public void copyPictures(final String id){
        PicList picList = new PicList();
        picList.pictureList = AppConfig.selectedPictures;
        System.out.println("*********"+ new Gson().toJson(picList));
        picsJson = new Gson().toJson(picList);
        apiService.copyPictures(AppConfig.userToken,id,picsJson)
                .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                .subscribe(new ResultSubscriber<CodeBack>() {
                    @Override
                    public void onNext(CodeBack back) {
                        if(back.isSuccess) {
                            finish();
                            showToast("复制成功");
                            AppConfig.selectedPictures.clear();
                        }else{
                            showToast("复制失败"+back.msg);
                            AppConfig.selectedPictures.clear();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                        AppConfig.selectedPictures.clear();
                        super.onError(e);
                    }

                });
    }

    /**
     * Links one uploaded file to the album; picture is the name the upload response returned. It
     * runs once per successful upload. uploadedCount is incremented by each successful link
     * response, and only a response that sees it equal to the list size hides loading and closes
     * the screen.
     */
    public void addPicture(String type,String id,String picture) {
        // Captured at call time, so the check in onNext compares against the batch this link
        // belongs to.
        final int batch = uploadBatch;
        apiService.addPicture(type,id,picture,AppConfig.userToken)
                .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                .subscribe(new ResultSubscriber<AddVieoBack>() {
                    @Override
                    public void onNext(AddVieoBack back) {
                        // This runs before the batch check, so responses from an earlier batch are
                        // logged too.
                        Log.i("UPLOAD FILE NAME",back.data);
                        if(batch!=uploadBatch) return;

                        if(back.isSuccess) {
                            uploadedCount++;
                            // Example: with three pictures, three successful links are needed;
                            // only the response that raises the count to 3 hides loading and
                            // closes the screen.
                            if(uploadedCount==pictureList.size()) {
                                showLoading(false);
                                showToast("上传成功");
                                finish();
                            }
                        }else{
                            // A failed link hides loading and shows the server message, but
                            // uploadedCount keeps its value and the screen stays open.
                            showLoading(false);
                            showToast(back.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ADD ERROR",e.toString());
                        if(batch==uploadBatch) {
                            showLoading(false);
                            showToast(e.toString());
                        }
                        // super.onError runs whether or not the response belongs to the current
                        // batch.
                        super.onError(e);
                    }

                });
    }

    @OnClick({R.id.backlayout})
    void back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_ablum;
    }

    @Override
    public void initData() {
        // With no "action" extra the screen is in upload mode.
        action = getIntent().getIntExtra("action",0);
        titletext.setText("请选择相册");
        create.setText("新建");
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(ChooseAblumActivity.this,CreateAlbumActivity.class));
            }
        });
        String picListJson;
        picListJson = getIntent().getStringExtra("list");
        // Gson returns null for a null string, so pictureList is null when the "list" extra is
        // absent; only the upload path reads it.
        pictureList = new Gson().fromJson(picListJson,new TypeToken<List<LocalMedia>>(){}.getType());
        // inject has to come before loadAlbums, which sends the first request through apiService.
        inject(MyApplication.getInstance().getAppComponent());
        loadAlbums();
    }

    /**
     * Action 0 lists the albums through getAlbumList; every other action through getAlbumPageList.
     */
    public void loadAlbums(){
        if(action==0){
            String token;
            token = AppConfig.userToken;
            apiService.getAlbumList(0,token)
                    .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                    .subscribe(new ResultSubscriber<AblumBack>() {
                        @Override
                        public void onNext(AblumBack back) {
                            if(back.isSuccess) {
                                // Each load builds a new adapter over the fresh result and
                                // replaces the one the list had.
                                AlbumAdapter albumAdapter = new AlbumAdapter(back.data,ChooseAblumActivity.this);
                                setupList(rvMyalbum,albumAdapter,RecyclerView.VERTICAL,0,false);
                                albumAdapter.setOnItemClickListener(new AlbumAdapter.OnAlbumClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        // The click reads back.data at click time, so position
                                        // indexes the same list the adapter shows.
                                        albumId = back.data.get(position).id;
                                        uploadPictures();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                    });
        }else{
            String token;
            token = AppConfig.userToken;
            // The argument values are passed through unchanged; their meaning is defined by
            // ChildhoodApi.
            apiService.getAlbumPageList(false,0,1,false,1,token)
                    .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                    .subscribe(new ResultSubscriber<AblumBack>() {
                        @Override
                        public void onNext(AblumBack back) {
                            if(back.isSuccess) {
                                AlbumAdapter albumAdapter = new AlbumAdapter(back.data,ChooseAblumActivity.this);
                                setupList(rvMyalbum,albumAdapter,RecyclerView.VERTICAL,0,false);
                                albumAdapter.setOnItemClickListener(new AlbumAdapter.OnAlbumClickListener() {
                                    @Override
                                    public void onItemClick(View v, int position) {
                                        albumId = back.data.get(position).id;
                                        // Each branch acts on the album just stored in albumId.
                                        if (action == 0) {
                                            uploadPictures();
                                        } else if (action == 5) {
                                            copyPictures(albumId);
                                        } else if (action == 3) {
                                            // Passes albumId on with the template extras this
                                            // screen received. Missing int extras become 0, and
                                            // isprint defaults to true.
                                            Intent intent = new Intent();
                                            intent.putExtra("id", albumId);
                                            intent.putExtra("TmplID",getIntent().getStringExtra("TmplID"));
                                            intent.putExtra("Name",getIntent().getStringExtra("Name"));
                                            intent.putExtra("Cover",getIntent().getStringExtra("Cover"));
                                            intent.putExtra("PageNum",getIntent().getIntExtra("PageNum",0));
                                            intent.putExtra("imageNum",getIntent().getIntExtra("imageNum",0));
                                            intent.putExtra("ApplyPage",getIntent().getStringExtra("ApplyPage"));
                                            intent.putExtra("isprint",getIntent().getBooleanExtra("isprint",true));
                                            startActivity(intent.setClass(ChooseAblumActivity.this,ChoosePicActivity.class));
                                        } else if (action==4){   //替换成相册照片
                                            Intent intent = new Intent();
                                            intent.putExtra("id", albumId);
                                            startActivity(intent.setClass(ChooseAblumActivity.this,ReplacePicActivity.class));
                                            // Unlike action 3, this branch closes the screen after
                                            // starting the next one, so going back skips the album
                                            // list.
                                            finish();
                                        }else {
                                            // Reached for any action other than 3, 4 and 5.
                                            addToTimeline();
                                        }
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
    }

    /**
     * Sends collectPicture with the type "timeline", albumId and the "timelineid" and "pictureid"
     * extras. The screen closes only on a successful result; a failed result or an error shows a
     * toast and leaves it open.
     */
    public void addToTimeline(){
        apiService.collectPicture("timeline",albumId,getIntent().getStringExtra("timelineid"),
                getIntent().getStringExtra("pictureid"),
                AppConfig.userToken)
                .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                .subscribe(new ResultSubscriber<AddVieoBack>() {
                    @Override
                    public void onNext(AddVieoBack back) {
                        if(back.isSuccess) {
                            System.out.println("add id " + albumId);
                            System.out.println("add pictureid " + getIntent().getStringExtra("pictureid"));
                            System.out.println("add timelineid " + getIntent().getStringExtra("timelineid"));
                            finish();
                            showToast("添加成功");
                        }else{
                            showToast("添加失败"+back.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.toString());
                        super.onError(e);
                    }

                });
    }

    /**
     * Starts one UploadTask per picture at once. Their network requests can finish in any order,
     * which is why completion is tracked by count and not by index. Resetting uploadedCount and
     * advancing uploadBatch before the tasks start makes responses from an earlier attempt fall
     * outside the new batch.
     */
    public void uploadPictures(){
        showLoading(true);
        uploadedCount = 0;
        uploadBatch++;
        for(int i=0;i<pictureList.size();i++){
            new UploadTask(ChooseAblumActivity.this,i).execute();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When AppConfig.needRemake is set, finish is requested on return; the reload below still
        // runs in that case.
        if(AppConfig.needRemake) {
            finish();
        }
        if(AppConfig.needRemake) {
            finish();
        }
        // An album made through "新建" shows up on return.
        loadAlbums();
    }

    /**
     * Handles one pictureList position. doInBackground builds the File, then onPostExecute starts
     * the upload on the main thread. The batch field captures uploadBatch when the task is
     * constructed, so every response is matched to the batch that started it.
     */
    class UploadTask extends AsyncTask<Void,Integer,File>{
        private Context context;
        private int position;
        private final int batch = uploadBatch;

        UploadTask(Context context,int position){
            this.context = context;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

        }

        protected File buildPictureFile(Void... params) {
            // pictureList must still hold an entry at this position when the task runs.
            return new File(pictureList.get(position).getPath());
        }

        protected void uploadFile(final File file){
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            // Each upload gets a random name ending in .jpg under the form field "file", whatever
            // the source format. The name the server stores comes back in back.data and is passed
            // to addPicture.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", UUID.randomUUID()+".jpg", requestBody);
            apiService.uploadPicture(AppConfig.userToken,part)
                    .subscribeOn(Schedulers.io())//设置订阅事件在io线程中执行
                    .observeOn(AndroidSchedulers.mainThread())//设置Subscriber发生在UI线程
                    .subscribe(new ResultSubscriber<AddVieoBack>() {
                        @Override
                        public void onNext(AddVieoBack back) {
                            if(batch!=uploadBatch) return;
                            if(back.isSuccess) {
                                // Counted when the link response for this upload succeeds.
                                addPicture("album",albumId,back.data);
                            }else{
                                // A failed upload resets the count and hides loading. Other
                                // uploads of the same batch that are already under way keep
                                // running.
                                uploadedCount = 0;
                                showLoading(false);
                                showToast(back.msg);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // super.onError is called before the batch check, so it runs for
                            // responses from earlier batches too.
                            super.onError(e);
                            if(batch!=uploadBatch) return;
                            showToast(file.getAbsolutePath());
                            showLoading(false);
                            uploadedCount = 0;
                            showToast("上传图片错误 错误信息：   "+e.toString());
                        }

                    });
        }

        protected void onProgress(Integer... values){

        }

        @Override
        protected File doInBackground(Void... params) {
            // Only the File object is created here. OkHttp reads the bytes when it writes the
            // request body.
            return buildPictureFile(params);
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread, where the upload request is subscribed.
            uploadFile(file);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }
    }

}
