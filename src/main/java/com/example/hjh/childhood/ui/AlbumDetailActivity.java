/*
 * Shows one album: it loads the album's pictures and header data, lets the user pick photos or
 * videos to upload, and lets them select pictures to download, delete, copy or print. Pictures
 * come from one request and are shown grouped by the day part of their creation date, 50 more per
 * load-more step from the same response. Uploads run in two stages: each file goes to the upload
 * endpoint and returns a URL, then the URLs are added to the album one request at a time, with
 * uploadIndex and sentIndex tracking progress. Selection, print style and album state are shared
 * through AppConfig fields that other screens also read, and every finished upload, delete or
 * print action ends by calling loadPhotos again.
 */
package com.example.hjh.childhood.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.PrintStyleAdapter;
import com.example.hjh.childhood.adapter.TimePicAdapter;
import com.example.hjh.childhood.adapter.TimePicAdapter2;
import com.example.hjh.childhood.bean.Album;
import com.example.hjh.childhood.bean.ListDetail;
import com.example.hjh.childhood.bean.OrderDetail;
import com.example.hjh.childhood.bean.TimePic;
import com.example.hjh.childhood.bean.resultback.AddVieoBack;
import com.example.hjh.childhood.bean.resultback.AlbumInfoBack;
import com.example.hjh.childhood.bean.resultback.GetPicBack;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.PrintBack;
import com.example.hjh.childhood.service.ApiRequests;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.ui.view.DimPopupWindow;
import com.example.hjh.childhood.ui.view.RoundImageView;
import com.example.hjh.childhood.ui.view.TranslucentScrollView;
import com.example.hjh.childhood.util.DownloadRunnable;
import com.example.hjh.childhood.util.PhotoPicker;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumDetailActivity extends BaseActivity {


    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.head)
    RoundImageView head;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.bgimg)
    ImageView bgimg;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.lay_chose)
    RelativeLayout layChose;
    @BindView(R.id.lay_copy)
    RelativeLayout layCopy;
    @BindView(R.id.lay_print)
    RelativeLayout layPrint;
    @BindView(R.id.lay_edit)
    RelativeLayout layEdit;
    @BindView(R.id.tool)
    LinearLayout tool;
    @BindView(R.id.create)
    ImageView create;
    @BindView(R.id.createlayout)
    RelativeLayout createlayout;
    @BindView(R.id.next)
    LinearLayout next;
    @BindView(R.id.upload)
    TextView upload;
    @BindView(R.id.action)
    LinearLayout action;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.top)
    RelativeLayout top;
    @BindView(R.id.sc)
    TranslucentScrollView sc;
    @BindView(R.id.albumtitle)
    TextView albumtitle;
    @BindView(R.id.lay_make)
    RelativeLayout layMake;


    @Inject
    ChildhoodApi apiService;


    /**
     * Starts as the album parsed from the intent extra. loadAlbumInfo replaces it with server data
     * on success, and onRestart replaces it with AppConfig.currentAlbum.
     */
    Album album;
    /**
     * URLs returned by the upload endpoint. Image tasks add them in the order their responses
     * arrive, and videos add them in selection order. uploadAlbumPhotos or uploadUrlsToAlbum then
     * sends them to the album one at a time.
     */
    ArrayList<String> uploadedUrls = new ArrayList<>();
    /**
     * Thumbnail URLs for uploaded videos, kept index for index with uploadedUrls so that
     * uploadUrlsToAlbum can send each video URL with its own frame.
     */
    ArrayList<String> uploadedThumbUrls = new ArrayList<>();
    /**
     * One frame per selected video, in selection order. uploadBitmap reads a frame by the video's
     * index, and the list is recycled and cleared once every thumbnail has been uploaded.
     */
    ArrayList<Bitmap> videoFrames = new ArrayList<>();
    /**
     * Empty until loadPrintStyles picks a style. The print popup's submit button refuses to
     * continue while it is still empty.
     */
    String styleId = "";
    String stylePrice = "";
    /**
     * Serves both upload paths. For images it counts successful uploads until it reaches the batch
     * size. For videos it is the index of the video being uploaded next. Every failure path resets
     * it to 0.
     */
    private int uploadIndex = 0;
    /**
     * Current image batch. Results of tasks from an older batch are ignored.
     */
    private int imageBatch = 0;
    /**
     * Index of the next URL to add to the album in the sequential add chains. It is reset to 0
     * when a chain finishes or fails.
     */
    private int sentIndex = 0;
    /**
     * Number of pictures from the current response that are shown so far. Each load-more step
     * raises it by 50, and it is not reset when the list reloads.
     */
    private int pageSize = 50;
    /**
     * Index of the last picture already placed into a day group, or -1 when the response had no
     * pictures. Load-more continues from the index after it.
     */
    private int lastIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_new;
    }

    @Override
    public void initData() {
        // This must run before anything touches apiService, because every request below uses the
        // injected field.
        MyApplication.getInstance().getAppComponent().inject(this);

        layMake.setVisibility(View.GONE);
        refresh.setEnableRefresh(false);
        // The caller passes the album as a JSON string under "album". A missing extra would leave
        // album null, and the visibility checks further down read it.
        String albumString = getIntent().getStringExtra("album");
        album = new Gson().fromJson(albumString, Album.class);

        // Shares the album with other screens. onRestart reads it back, and a null value there
        // closes this screen.
        AppConfig.currentAlbum = album;
        // The Handler is bound to the main thread, so both requests start about 50 ms after
        // initData returns. They still run on the UI thread's side of the callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoading(true);
                loadPhotos();
                loadAlbumInfo();
            }
        }, 50);


        sc.setPullZoomView(top);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built with this activity before the static open call, and the
                // media the user picks come back through onActivityResult.
                new PhotoPicker(AlbumDetailActivity.this);
                PhotoPicker.open(false);

            }
        });

        createlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(AlbumDetailActivity.this);

                PhotoPicker.open(false);
            }
        });


        layEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The edit screen gets the current album in the same JSON form this screen
                // receives it.
                i.putExtra("album", new Gson().toJson(album));
                startActivity(i.setClass(AlbumDetailActivity.this, EditAlbumActivity.class));

            }
        });


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One download thread starts per selected picture, using its path. If nothing is
                // selected, the loop does not run and the bar visibility stays unchanged.
                for (int i = 0; i < AppConfig.selectedPictures.size(); i++) {
                    action.setVisibility(View.GONE);
                    tool.setVisibility(View.VISIBLE);
                    new Thread(new DownloadRunnable(AlbumDetailActivity.this, AppConfig.selectedPictures.get(i).path)).start();
                }
                // Clearing the selection and reloading the list puts the normal TimePicAdapter
                // back in place of the selection adapter.
                AppConfig.selectedPictures.clear();
                loadPhotos();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion chain starts at index 0 and continues by itself. loadPhotos on the
                // next line runs right away, independent of that chain, and the chain reloads
                // again when it finishes.
                if (AppConfig.selectedPictures.size() != 0)
                {
                    deletePhotos(0);
                }
                loadPhotos();

            }
        });

        // Album type decides the editing tools. Types 0 and 1 lose upload, edit, create and
        // delete. Type 3 loses edit only. Type 4 shows edit only when the "isAdmin" extra is
        // non-zero. Type 2 and any other value keep the layout defaults.
        if (album.type == 0 || album.type == 1) {
            upload.setVisibility(View.GONE);
            layEdit.setVisibility(View.GONE);
            create.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);

        } else if (album.type == 2) {

        } else if (album.type == 3) {
            layEdit.setVisibility(View.GONE);
        }
        else if (album.type == 4) {
            if (getIntent().getIntExtra("isAdmin", 0) == 0){
                layEdit.setVisibility(View.GONE);
            }
            else
            {
                layEdit.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * requestFollow returns all of the album's pictures in a single response. The first page is
     * grouped into days here, and the load-more listener keeps drawing further pages from that
     * same response without a new request.
     */
    public void loadPhotos() {
        ApiRequests.requestFollow(apiService, album.id, new ResultSubscriber<GetPicBack>() {
            @Override
            public void onNext(final GetPicBack getPicBack) {
                showLoading(false);
                // On a failed response nothing changes except that the loading indicator is
                // hidden, because it was already dismissed above.
                if (getPicBack.isSuccess) {
                    {
                        // Pictures are grouped by creation day, one page at a time
                        final List<TimePic> timePics = new ArrayList<>();
                        // The bound is min(pageSize, data size). With 120 pictures and pageSize
                        // 50, indices 0 to 49 are grouped now.
                        for (int i = 0; i < (pageSize < getPicBack.data.size() ? pageSize : getPicBack.data.size()); i++) {
                            if (i == 0) {
                                TimePic timePic = new TimePic();
                                // The group label is the text before "T" with dashes turned into
                                // dots, so a date part "A-B-C" becomes "A.B.C".
                                timePic.setTime(getPicBack.data.get(i).createDate.split("T")[0].replace("-", "."));
                                List photos = new ArrayList<>();
                                photos.add(getPicBack.data.get(i));
                                timePic.setData(photos);
                                // At index 0 the list is still empty, so inserting at position 0
                                // is the same as appending.
                                timePics.add(0, timePic);

                            } else if (!getPicBack.data.get(i - 1).createDate.split("T")[0].equals(getPicBack.data.get(i).createDate.split("T")[0])) {
                                TimePic timePic = new TimePic();
                                timePic.setTime(getPicBack.data.get(i).createDate.split("T")[0].replace("-", "."));
                                List photos = new ArrayList<>();
                                photos.add(getPicBack.data.get(i));
                                timePic.setData(photos);
                                timePics.add(timePic);
                            } else {
                                // Same day as the previous picture, so the picture joins the last
                                // group.
                                timePics.get(timePics.size() - 1).getData().add(getPicBack.data.get(i));
                            }


                        }
                        // With 120 pictures this gives 49, and with 30 pictures it gives 29. With
                        // no pictures it gives -1.
                        lastIndex = (pageSize < getPicBack.data.size() ? pageSize : getPicBack.data.size()) - 1;
                        // A reload after an upload may pass a full page again.
                        refresh.setEnableLoadmore(true);
                        // Fewer than 50 grouped pictures means the whole response is already
                        // shown. Exactly 50 pictures still leaves load-more enabled. The next step
                        // then adds nothing, gives lastIndex 49 < 99, and turns load-more off.
                        if (lastIndex < 49) {

                            refresh.setEnableLoadmore(false);
                        }
                        final TimePicAdapter adapter = new TimePicAdapter(AlbumDetailActivity.this, AlbumDetailActivity.this, timePics, album.id);
                        refresh.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                            @Override
                            public void onLoadmore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                                // Tracing 120 pictures: the first step raises pageSize to 100,
                                // groups 50 to 99 and keeps load-more on. The second step raises
                                // it to 150, groups 100 to 119, sets lastIndex to 119 < 149, and
                                // turns load-more off and hides the footer.
                                pageSize = pageSize + 50;
                                // These are indices of the last group before and after the step.
                                // The last existing group can gain pictures, so it is refreshed,
                                // and only the groups after it are announced as inserted.
                                int oldSize = timePics.size() - 1;
                                for (int i = lastIndex + 1; i < (pageSize < getPicBack.data.size() ? pageSize : getPicBack.data.size()); i++) {
                                    if (i == 0) {
                                        TimePic timePic = new TimePic();
                                        timePic.setTime(getPicBack.data.get(i).createDate.split("T")[0].replace("-", "."));
                                        List photos = new ArrayList<>();
                                        photos.add(getPicBack.data.get(i));
                                        timePic.setData(photos);
                                        timePics.add(0, timePic);

                                    } else if (!getPicBack.data.get(i - 1).createDate.split("T")[0].equals(getPicBack.data.get(i).createDate.split("T")[0])) {
                                        TimePic timePic = new TimePic();
                                        timePic.setTime(getPicBack.data.get(i).createDate.split("T")[0].replace("-", "."));
                                        List photos = new ArrayList<>();
                                        photos.add(getPicBack.data.get(i));
                                        timePic.setData(photos);
                                        timePics.add(timePic);
                                    } else {
                                        timePics.get(timePics.size() - 1).getData().add(getPicBack.data.get(i));
                                    }

                                }

                                int newSize = timePics.size() - 1;
                                // If 3 groups become 5, oldSize is 2 and newSize is 4. Group 2 is
                                // refreshed, and 2 groups are inserted starting at position 3.
                                adapter.notifyItemChanged(oldSize);
                                adapter.notifyItemRangeInserted(oldSize + 1, newSize - oldSize);
                                lastIndex = (pageSize < getPicBack.data.size() ? pageSize : getPicBack.data.size()) - 1;
                                if (lastIndex < pageSize - 1) {

                                    refresh.setEnableLoadmore(false);

                                    refresh.setFooterHeight(0.0F);

                                }
                                refresh.finishLoadmore();

                            }
                        });
                        // Every reload builds a new adapter and a new load-more listener over the
                        // new timePics list, so older listeners stop being used.
                        setupRecyclerView(AlbumDetailActivity.this, rvPhoto, adapter, 1);
                        layChose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                next.setVisibility(View.VISIBLE);
                                tool.setVisibility(View.GONE);
                                // Selection mode swaps in TimePicAdapter2 over the same day
                                // groups. The selection that download, delete and print read is
                                // kept in AppConfig.selectedPictures.
                                final TimePicAdapter2 adapter2 = new TimePicAdapter2(AlbumDetailActivity.this, timePics, album.id, 100);

                                setupRecyclerView(AlbumDetailActivity.this, rvPhoto, adapter2, 1);
                                // Each entry into a selection mode replaces the next button's
                                // listener, so the button does what the most recently chosen mode
                                // needs.
                                next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        next.setVisibility(View.GONE);
                                        action.setVisibility(View.VISIBLE);
                                        // Without the admin flag, delete is shown only for album
                                        // types 0, 1 and 2. With the flag, it is always shown.
                                        if (getIntent().getIntExtra("isAdmin", 0)==0)
                                        {
                                            delete.setVisibility(View.GONE);
                                            if (album.type == 0 || album.type == 1 || album.type == 2)
                                            {
                                                delete.setVisibility(View.VISIBLE);
                                            }

                                        }
                                        else
                                        {
                                            delete.setVisibility(View.VISIBLE);
                                        }


                                    }
                                });
                            }
                        });
                        layCopy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                next.setVisibility(View.VISIBLE);
                                tool.setVisibility(View.GONE);
                                final TimePicAdapter2 adapter2 = new TimePicAdapter2(AlbumDetailActivity.this, timePics, album.id, 100);

                                setupRecyclerView(AlbumDetailActivity.this, rvPhoto, adapter2, 1);
                                next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent();
                                        // The copy target is chosen on ChooseAblumActivity, which
                                        // is started with action 5. The selection is left in
                                        // AppConfig for it.
                                        i.putExtra("action", 5);
                                        startActivity(i.setClass(AlbumDetailActivity.this, ChooseAblumActivity.class));
                                    }
                                });
                            }
                        });


                        layPrint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                next.setVisibility(View.VISIBLE);
                                tool.setVisibility(View.GONE);
                                final TimePicAdapter2 adapter2 = new TimePicAdapter2(AlbumDetailActivity.this, timePics, album.id, 100);

                                setupRecyclerView(AlbumDetailActivity.this, rvPhoto, adapter2, 1);
                                next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Print mode opens the style popup on the next button
                                        // instead of showing the action bar.
                                        showPrintPopup();
                                    }
                                });

                            }
                        });

                    }
                    // An empty album hides the select, copy and print entries. For types 0 and 1,
                    // which cannot upload, it hides the whole tool bar.
                    if (getPicBack.data.size() == 0){
                        layPrint.setVisibility(View.GONE);
                        layCopy.setVisibility(View.GONE);
                        layChose.setVisibility(View.GONE);
                        if (album.type == 0 || album.type == 1) {
                            tool.setVisibility(View.GONE);
                        }


                    }
                    else
                    { layPrint.setVisibility(View.VISIBLE);
                        layCopy.setVisibility(View.VISIBLE);
                        layChose.setVisibility(View.VISIBLE);}

                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                // Any transport error leaves the list as it was and shows the exception text.
                showToast("ERROR" + e.toString());
            }
        });
    }


    /**
     * All three outcomes end in showAlbumInfo. On failure the header falls back to the album
     * already held, either from the intent or from an earlier load.
     */
    public void loadAlbumInfo() {

        apiService.getAlbumInfo(album.id, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AlbumInfoBack>() {
                    @Override
                    public void onNext(AlbumInfoBack albumInfoBack) {
                        if (albumInfoBack.isSuccess){
                            album = albumInfoBack.data;
                            showAlbumInfo();
                        }else{
                            showAlbumInfo();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showAlbumInfo();
                    }
                });

    }

    /**
     * This method has to run on the main thread, because it writes views directly. The visibility
     * rules are applied again because the server copy of the album may carry a different type than
     * the intent copy.
     */
    public void showAlbumInfo() {
        if (album.isPublic) {
            state.setText("公开");
        } else {
            state.setText("私密");
        }

        count.setText(String.valueOf(album.pictureCount));
        albumtitle.setText(album.name);
        username.setText(album.userName);
        // A null createDate is caught, and the creation line is left empty instead of crashing.
        try {
            time.setText(album.createDate.split("T")[0].replace("-", ".") + "创建");
        } catch (NullPointerException e) {
            time.setText("");
        }

        try {
            // A null avatar is caught the same way. Both null and an empty string leave the head
            // view as the layout set it.
            if (!album.userAvatar.equals("")) {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                options.placeholder(R.mipmap.portrait_man).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).dontAnimate().error(R.mipmap.portrait_man);
                com.bumptech.glide.Glide.with(this).load(album.userAvatar).apply(options).into(head);

            }
        } catch (NullPointerException e) {

        }

        // The cover is always requested. The error drawable covers a null or failing cover URL.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.color.bg_dark).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.my_back);
        com.bumptech.glide.Glide.with(this).load(album.cover).apply(options).into(cover);


        if (album.type == 0 || album.type == 1) {
            upload.setVisibility(View.GONE);
            layEdit.setVisibility(View.GONE);
            create.setVisibility(View.GONE);


        } else if (album.type == 2) {

        } else if (album.type == 3) {
            layEdit.setVisibility(View.GONE);

        } else if (album.type == 4) {
            if (getIntent().getIntExtra("isAdmin", 0) == 0) {
                layEdit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only request code 188 is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);


                    showLoading(true);


                    // The MIME type of the first item decides the whole batch, so an "image/jpeg"
                    // first item sends every item down the image path.
                    String type = selectList.get(0).getPictureType().split("/")[0];
                    if (type.equals("image")) {
                        startImageUploads(selectList);

                    } else {
                        // For videos a frame is pulled from every file before any upload starts.
                        // These frames become the thumbnails that uploadBitmap sends later.
                        for (com.luck.picture.lib.entity.LocalMedia media : selectList) {
                            MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
                            mMediaMetadataRetriever.setDataSource(media.getPath());
                            Bitmap bmp = mMediaMetadataRetriever.getFrameAtTime();
                            try {
                                mMediaMetadataRetriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            videoFrames.add(bmp);
                        }
                        // Videos upload one after another, starting at uploadIndex, which should
                        // be 0 here.
                        uploadVideo(selectList);

                    }

                    break;

            }
        }
    }


    /**
     * All image tasks start together. Their uploads finish in any order, so uploadedUrls ends up
     * in completion order rather than selection order.
     */
    public void startImageUploads(List<com.luck.picture.lib.entity.LocalMedia> photos) {
        for (int i = 0; i < photos.size(); i++) {
            new ImageUploadTask(AlbumDetailActivity.this, photos, i).execute();
        }
    }

    /**
     * Each success uploads the next video by calling this method again, until uploadIndex reaches
     * the list size. A failure resets all video state and ends the chain.
     */
    public void uploadVideo(final List<com.luck.picture.lib.entity.LocalMedia> selectList) {


        File file = new File(selectList.get(uploadIndex).getPath());

        RequestBody requestBody = RequestBody.create(MediaType.parse("video/*"), file);

        // A random UUID file name keeps uploads from colliding on the server side.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".mp4", requestBody);

        apiService.uploadVideo(AppConfig.userToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddVieoBack>() {
                    @Override
                    public void onNext(AddVieoBack addVieoBack) {
                        if (addVieoBack.isSuccess) {
                            uploadedUrls.add(addVieoBack.data);

                            // Each video gets its first frame uploaded as a thumbnail
                            uploadBitmap(uploadIndex);
                            // The increment comes after uploadBitmap, so the thumbnail is matched
                            // to the index of the video that just finished uploading.
                            uploadIndex++;
                            if (uploadIndex < selectList.size()) {
                                uploadVideo(selectList);
                            }
                        } else {
                            showLoading(false);
                            showToast(addVieoBack.msg);
                            // A rejected video drops the whole batch, including the URLs and
                            // frames already gathered.
                            uploadIndex = 0;
                            uploadedUrls.clear();
                            uploadedThumbUrls.clear();
                            videoFrames.clear();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("ADD ERROR", e.toString());
                        super.onError(e);
                        uploadIndex = 0;
                        uploadedUrls.clear();
                        uploadedThumbUrls.clear();
                        videoFrames.clear();

                        showLoading(false);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Wraps one picked image. Building the File runs in the background, and the upload is started
     * from onPostExecute on the main thread.
     */
    class ImageUploadTask extends AsyncTask<Void, Integer, File> {
        private List<com.luck.picture.lib.entity.LocalMedia> photos;
        private int index;
        /**
         * The task records the batch number that is current when it is created. A later failure in
         * the same batch increments imageBatch, so this task's response is then dropped.
         */
        private int batch = imageBatch;


        ImageUploadTask(Context ctx, List<com.luck.picture.lib.entity.LocalMedia> photos, int index) {
            this.photos = photos;
            this.index = index;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected File doInBackground(final Void... noargs) {
            // This only wraps the picked path in a File. Nothing is read or compressed here.
            File file = new File(photos.get(index).getPath());
            return file;
        }

        @Override
        protected void onProgressUpdate(Integer... args) {

        }

        @Override
        protected void onPostExecute(File file) {

            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestBody);

            apiService.uploadPicture(AppConfig.userToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<AddVieoBack>() {
                        @Override
                        public void onNext(AddVieoBack addVieoBack) {
                            // A stale response from an abandoned batch must not touch uploadIndex
                            // or uploadedUrls, which may already belong to a new batch.
                            if (batch != imageBatch) {
                                return;
                            }
                            if (addVieoBack.isSuccess) {
                                uploadIndex++;
                                uploadedUrls.add(addVieoBack.data);
                                // Only when every task of the batch has succeeded does the add
                                // chain start. With 4 photos that happens on the fourth success,
                                // whatever order they arrive in.
                                if (uploadIndex == photos.size()) {
                                    uploadAlbumPhotos(uploadedUrls);

                                }
                            } else {
                                showLoading(false);
                                showToast(addVieoBack.msg);
                                // The first failure moves to a new batch number. Responses still
                                // arriving for this batch are then ignored, and the rest of its
                                // uploads are lost.
                                imageBatch++;
                                uploadIndex = 0;
                                uploadedUrls.clear();
                            }


                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (batch != imageBatch) {
                                return;
                            }
                            // This matches the rejection path: one error abandons the batch and
                            // resets the shared counters.
                            imageBatch++;
                            showLoading(false);
                            uploadIndex = 0;
                            uploadedUrls.clear();
                            showToast("上传图片错误 错误信息：   " + e.toString());
                        }
                    });
        }
    }


    /**
     * Adds one URL per request, then calls itself from onNext with sentIndex advanced. The caller
     * passes uploadedUrls itself, so the clear calls below empty that field.
     */
    public void uploadAlbumPhotos(final ArrayList<String> uploadPhotos) {
        ApiRequests.requestUpdate(apiService, "album", album.id, uploadPhotos.get(sentIndex), new ResultSubscriber<AddVieoBack>() {
            @Override
            public void onNext(AddVieoBack addVieoBack) {
                // The loading indicator is hidden after the first response, even though later URLs
                // in the chain are still being sent.
                showLoading(false);
                if (addVieoBack.isSuccess) {
                    {
                        sentIndex++;
                        // With 3 URLs, responses at sentIndex 0 and 1 continue the chain. The
                        // response at 2 sets sentIndex to 3, which ends it.
                        if (sentIndex < uploadPhotos.size()) {
                            uploadAlbumPhotos(uploadPhotos);

                        } else {
                            showToast("上传成功");
                            showLoading(false);
                            sentIndex = 0;
                            uploadIndex = 0;
                            uploadPhotos.clear();
                            // After the last add, both the picture list and the header with its
                            // picture count are reloaded.
                            loadPhotos();
                            loadAlbumInfo();
                        }
                    }

                } else {
                    showToast(addVieoBack.msg);
                    // A rejected add stops the chain. URLs that were not yet added are discarded
                    // together with the ones already sent.
                    sentIndex = 0;
                    uploadIndex = 0;
                    uploadPhotos.clear();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showLoading(false);
                sentIndex = 0;
                uploadIndex = 0;
                uploadedUrls.clear();
                showToast("ERROR" + e.toString());
            }
        });
    }

    /**
     * This is the video version of the add chain. It sends uploadedUrls[sentIndex] together with
     * uploadedThumbUrls[sentIndex], so both lists must hold an entry for every index up to the end
     * of uploadedUrls.
     */
    public void uploadUrlsToAlbum() {
        ApiRequests.submitPhoto(apiService, "album", album.id,
                uploadedUrls.get(sentIndex), uploadedThumbUrls.get(sentIndex), new ResultSubscriber<AddVieoBack>() {
                    @Override
                    public void onNext(AddVieoBack addVieoBack) {
                        showLoading(false);
                        if (addVieoBack.isSuccess) {
                            {
                                // The chain continues from onNext until every video URL has been
                                // sent, and only then are the lists cleared and the screen
                                // reloaded.
                                sentIndex++;
                                if (sentIndex < uploadedUrls.size()) {
                                    uploadUrlsToAlbum();

                                } else {
                                    showToast("上传成功");
                                    showLoading(false);
                                    sentIndex = 0;
                                    uploadIndex = 0;
                                    uploadedUrls.clear();
                                    uploadedThumbUrls.clear();
                                    loadPhotos();
                                    loadAlbumInfo();

                                }
                            }

                        } else {
                            showToast(addVieoBack.msg);
                            sentIndex = 0;
                            uploadIndex = 0;
                            uploadedUrls.clear();
                            uploadedThumbUrls.clear();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showLoading(false);
                        sentIndex = 0;
                        uploadIndex = 0;
                        uploadedUrls.clear();
                        uploadedThumbUrls.clear();
                        showToast("ERROR" + e.toString());
                    }
                });
    }


    /**
     * Uploads the frame for the video at index as an image. It runs once per video, and these
     * calls can overlap with the next video's upload and with each other.
     */
    public void uploadBitmap(final int index) {

        // saveBitmap turns the held frame into a File for the multipart body. The frame stays in
        // videoFrames until all thumbnails are done.
        File file = saveBitmap(videoFrames.get(index));

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID() + ".jpg", requestBody);

        apiService.uploadPicture(AppConfig.userToken, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AddVieoBack>() {
                    @Override
                    public void onNext(AddVieoBack addVieoBack) {
                        if (addVieoBack.isSuccess) {
                            // Responses may arrive out of order, so the list is padded with nulls
                            // up to the index. If index 2 finishes first, the list becomes [null,
                            // null, url2], and it counts as complete only when no null is left.
                            while (uploadedThumbUrls.size() <= index) {
                                uploadedThumbUrls.add(null);
                            }
                            uploadedThumbUrls.set(index, addVieoBack.data);
                            // Album additions begin when every frame has succeeded; each URL is
                            // stored at its frame's index.
                            // The frames are recycled after that, because only the returned URLs
                            // are needed from then on.
                            if (uploadedThumbUrls.size() == videoFrames.size() && !uploadedThumbUrls.contains(null)) {
                                // Reaching this point requires every video's thumbnail.
                                // uploadedUrls is already filled when the last video succeeded,
                                // because uploadBitmap is called after its URL is added.
                                uploadUrlsToAlbum();
                                for (Bitmap bmp : videoFrames) {
                                    if (!bmp.isRecycled()) {
                                        bmp.recycle();
                                        System.gc();
                                    }
                                }

                                videoFrames.clear();

                            }
                        } else {
                            // A rejected thumbnail leaves a null or a missing slot, so the
                            // completion check never passes for this batch.
                            showToast(addVieoBack.msg);

                        }


                    }

                    // A transport error resets the upload counter and the URL list, while the
                    // gathered thumbnails and frames stay in place.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("error msg:" + e.getMessage());
                        uploadIndex = 0;
                        uploadedUrls.clear();
                        showLoading(false);

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The selection lives in AppConfig, so it is cleared here to keep it from carrying over
        // into another screen.
        AppConfig.selectedPictures.clear();
        super.onDestroy();
    }

    /**
     * Deletes AppConfig.selectedPictures one by one, starting at index. Each successful response
     * calls the method again with index + 1, and the selection must not be empty, because
     * get(index) is read straight away.
     */
    public void deletePhotos(final int index) {
        showLoading(true);
        ApiRequests.requestCollect(apiService, AppConfig.selectedPictures.get(index).id, album.id, new ResultSubscriber<NullBack>() {
            @Override
            public void onNext(NullBack nullBack) {
                action.setVisibility(View.GONE);
                if (nullBack.isSuccess) {
                    // Marks the shared growth flag after any successful removal, so other screens
                    // that check it know the picture set changed.
                    AppConfig.growthUpdated=true;
                    // With 3 selected pictures the calls use indices 0, 1 and 2. The response for
                    // index 2 matches size 3, which reloads and clears the selection.
                    if (AppConfig.selectedPictures.size() == index + 1) {
                        loadPhotos();
                        loadAlbumInfo();

                        showLoading(false);
                        AppConfig.selectedPictures.clear();
                        showToast("删除成功");

                    } else {
                        deletePhotos(index + 1);
                    }


                } else {
                    // The first rejection stops the chain. Pictures already removed stay removed,
                    // and the rest of the selection is dropped.
                    showLoading(false);
                    AppConfig.selectedPictures.clear();
                    showToast("删除失败 " + nullBack.msg);
                }
                // The tool bar returns after every response, including those in the middle of a
                // chain.
                tool.setVisibility(View.VISIBLE);

            }

            // An error resets the same UI state as a rejection and clears the selection.
            @Override
            public void onError(Throwable e) {
                showToast(e.toString());
                showLoading(false);
                AppConfig.selectedPictures.clear();
                action.setVisibility(View.GONE);
                tool.setVisibility(View.VISIBLE);
                super.onError(e);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Picks up the shared album copy, then refreshes the header from the server. The photo
        // list is not reloaded here. EditAlbumActivity clears the copy when it deletes the album,
        // and this screen then closes.
        album = AppConfig.currentAlbum;
        if (album == null) {
            finish();
            return;
        }

        loadAlbumInfo();
    }

    /**
     * Builds the print popup from view_print_pic. The style list, preview and price are filled in
     * asynchronously by loadPrintStyles, while the two buttons act on AppConfig.selectedPictures
     * and the chosen style.
     */
    private void showPrintPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_print_pic, null);
        final DimPopupWindow popup = new DimPopupWindow(this, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, false);
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView add = (TextView) view.findViewById(R.id.add);
        RecyclerView rvPrintStyle = (RecyclerView) view.findViewById(R.id.rv_style);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView category = (TextView) view.findViewById(R.id.category);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView haschoose = (TextView) view.findViewById(R.id.haschoose);

        // Passing the popup's own views lets the style response update this popup directly.
        loadPrintStyles(img, rvPrintStyle, haschoose, price, category);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // styleId keeps its value after the popup closes, so a later popup starts from the
                // style chosen before until the new response replaces it with the first style.
                if (styleId.equals("")) {
                    showToast("请选择打印规格");
                } else {
                    popup.dismiss();
                    Intent i = new Intent();
                    i.putExtra("styleid", styleId);
                    i.putExtra("price", stylePrice);
                    // Submit hands only the style id, its price and type 1 to PayPicActivity. The
                    // selected pictures stay in AppConfig.selectedPictures for that screen to
                    // read.
                    i.putExtra("type", 1);
                    startActivity(i.setClass(AlbumDetailActivity.this, PayPicActivity.class));
                }


            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add builds one order line per selected picture. Each line takes the thumbnail as
                // its cover, the picture path as TmpID, quantity "1", and the chosen style and
                // price.
                List<OrderDetail> orderDetails = new ArrayList<OrderDetail>();

                for (int a = 0; a < AppConfig.selectedPictures.size(); a++) {
                    OrderDetail orderDetail = new OrderDetail();
                    orderDetail.cover = (AppConfig.selectedPictures.get(a).thumbnail);
                    orderDetail.price = (stylePrice);
                    orderDetail.type = (1);
                    orderDetail.number = ("1");
                    orderDetail.style = (styleId);
                    orderDetail.TmpID = (AppConfig.selectedPictures.get(a).path);
                    orderDetails.add(orderDetail);
                }
                ListDetail listDetail = new ListDetail();
                listDetail.orderdetail = orderDetails;
                String json = new Gson().toJson(listDetail);
                // All lines go as one JSON ListDetail body through requestSearch.
                ApiRequests.requestSearch(apiService, json, new ResultSubscriber<NullBack>() {
                    @Override
                    public void onNext(NullBack nullBack) {

                        // Success and rejection both clear the selection, bring the tool bar back
                        // and reload the list. Only success closes the popup.
                        if (nullBack.isSuccess) {
                            showToast("添加成功");
                            AppConfig.selectedPictures.clear();
                            next.setVisibility(View.GONE);
                            tool.setVisibility(View.VISIBLE);
                            popup.dismiss();
                            loadPhotos();
                        } else {
                            showToast("添加打印失败 " + nullBack.msg);
                            AppConfig.selectedPictures.clear();
                            next.setVisibility(View.GONE);
                            tool.setVisibility(View.VISIBLE);
                            loadPhotos();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error clears the selection but keeps the popup and the
                        // selection adapter on screen.
                        super.onError(e);
                        showLoading(false);
                        AppConfig.selectedPictures.clear();
                        showToast("ERROR" + e.toString());
                    }
                });
            }
        });

    }

    /**
     * Requests print styles with argument 1 and preselects the first style. Item clicks then
     * change styleId, stylePrice, the preview image and AppConfig.printStyleImage together, so
     * these always describe the same style.
     */
    public void loadPrintStyles(final ImageView img, final RecyclerView rvPrintStyle, final TextView haschoose, final TextView price, final TextView category) {

        apiService.getPrintSizes(1, AppConfig.userToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PrintBack>() {
                    @Override
                    public void onNext(final PrintBack printBack) {
                        if (printBack.isSuccess) {
                            // When the list is empty no style is chosen, so the submit button
                            // keeps refusing unless an earlier popup already set styleId.
                            if (printBack.data.size() != 0) {
                                styleId = printBack.data.get(0).id;
                                AppConfig.printStyleImage = printBack.data.get(0).printStyleImg;
                                stylePrice = String.valueOf(printBack.data.get(0).prices);
                                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                                options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
                                com.bumptech.glide.Glide.with(AlbumDetailActivity.this).load(printBack.data.get(0).printStyleImg).apply(options).into(img);
                            }
                            // The adapter gets the popup's text views along with the style list,
                            // so it can show the chosen style's details itself.
                            final PrintStyleAdapter printStyleAdapter = new PrintStyleAdapter(printBack.data, AlbumDetailActivity.this, haschoose, price, category);
                            printStyleAdapter.setOnItemClickListener(new PrintStyleAdapter.PrintStyleItemClickListener() {
                                @Override
                                public void onItemClick(View v, int postion) {
                                    // The position indexes printBack.data, which is the same list
                                    // the adapter was built from.
                                    printStyleAdapter.setSelectedIndex(postion);
                                    styleId = printBack.data.get(postion).id;
                                    AppConfig.printStyleImage = printBack.data.get(postion).printStyleImg;
                                    stylePrice = String.valueOf(printBack.data.get(postion).prices);
                                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                                    options.placeholder(R.mipmap.bitmap_small_1_x_1).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.bitmap_small_1_x_1);
                                    com.bumptech.glide.Glide.with(AlbumDetailActivity.this).load(printBack.data.get(postion).printStyleImg).apply(options).into(img);
                                }
                            });

                            setupRecyclerView(AlbumDetailActivity.this, rvPrintStyle, printStyleAdapter, 1);
                        }
                    }

                    // Errors are only passed to the base subscriber, and the popup stays without
                    // styles.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

}
