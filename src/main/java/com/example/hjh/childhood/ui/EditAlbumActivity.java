/*
 * Edits one album received as JSON in the "album" extra: rename it, change its visibility and
 * circle, replace its cover, save it or delete it. The album field is the working copy. The title
 * watcher, onRestart and uploadCover change it, and saveAlbum sends it to the server. A cover
 * change runs head tap → PhotoPicker with request code 200 → onActivityResult → uploadCover posts
 * the file → saveAlbum with the returned path → the server's album replaces the local copy and
 * AppConfig.currentAlbum. Deleting clears AppConfig.currentAlbum and closes the screen.
 */
package com.example.hjh.childhood.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.Album;
import com.example.hjh.childhood.bean.resultback.OneAlbumBack;
import com.example.hjh.childhood.bean.resultback.StringBack;
import com.example.hjh.childhood.di.ScreenVisitor;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;
import com.example.hjh.childhood.util.PhotoPicker;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditAlbumActivity extends BaseActivity {
    @BindView(R.id.bgimg)
    ImageView bgimg;
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.mainbg)
    ImageView mainbg;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.typelayour)
    RelativeLayout typelayour;
    /**
     * Never assigned in this class; inject in initData must run before any request goes through
     * it.
     */
    ChildhoodApi apiService;
    /**
     * Set in initData from the intent extra, and replaced by the server's copy after each
     * successful save; all handlers read and write this one object.
     */
    private Album album;

    /**
     * The visitor's visit overload for this activity is what supplies apiService.
     */
    protected void inject(ScreenVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Sends the local name, visibility and circle with the given cover. The circle is the album's own
     * unless TypeActivity picked another. On success the server's album replaces the local copy and
     * AppConfig.currentAlbum.
     */
    public void saveAlbum(String cover) {
        // The cover argument is sent rather than album.cover. After an upload, album.cover holds
        // baseUrl + "/" + path while the server is sent only the relative path. For example, data
        // "p/x.jpg" goes out as "p/x.jpg".
        apiService.updateAlbumInfo(album.id, album.name, album.isPublic,
                cover, album.classID, AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void handleResult(OneAlbumBack oneAlbumBack) {
                // Loading is switched off on both the result and error paths, closing the spinner
                // opened by the save button or by onActivityResult.
                showLoading(false);
                if (oneAlbumBack.isSuccess) {
                    showToast("操作成功");
                    // From here on, later saves start from the server's values; mainbg is reloaded
                    // from the returned cover with the same placeholder and error image as
                    // loadAlbumInfo.
                    album = oneAlbumBack.data;
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
                    // AppConfig.currentAlbum is static state, so it outlives this screen and holds
                    // the server's copy of the album.
                    AppConfig.currentAlbum = oneAlbumBack.data;
                    options.placeholder(R.mipmap.my_back).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.my_back);
                    com.bumptech.glide.Glide.with(EditAlbumActivity.this).load(oneAlbumBack.data.cover).apply(options).into(mainbg);
                } else {
                    showToast("操作失败 " + oneAlbumBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                showLoading(false);
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((OneAlbumBack) o);
            }

        });

    }

    /**
     * Posts the picture as multipart field "file" with the user token in the Authorization header;
     * the result handling below decides whether saveAlbum runs.
     */
    public void uploadCover(boolean isCover, String path) {
        net.tsz.afinal.FinalHttp client = new net.tsz.afinal.FinalHttp();
        client.addHeader("Authorization", AppConfig.userToken);
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        try {
            params.put("file", new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(AppConfig.baseUrl + "/api/File/UploadPicture", params, new net.tsz.afinal.http.AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The raw response is parsed as StringBack. A null result, a failed result or a
                // missing data path all stop here with a toast and loading switched off, and
                // saveAlbum is not called.
                StringBack back = new Gson().fromJson(o.toString(), StringBack.class);
                if (back == null || !back.isSuccess || back.data == null) {
                    showToast("操作失败 " + (back == null ? "" : back.msg));
                    showLoading(false);
                    return;
                }
                // The server returns the relative path of the uploaded picture
                album.cover = AppConfig.baseUrl + "/" + back.data;
                // saveAlbum's handlers switch loading off, which closes the spinner shown when the
                // picture came back.
                saveAlbum(back.data);

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // On a network failure the exception text is toasted and loading is switched off;
                // the album keeps its old cover.
                Toast.makeText(getApplicationContext(), "file ERROR" + throwable.toString(), Toast.LENGTH_SHORT).show();
                showLoading(false);
                super.onFailure(throwable, s);
            }
        });
    }

    /**
     * Closes without saving, so a name or type change not yet saved is dropped.
     */
    @OnClick(R.id.backlayout)
    void back() {
        finish();
    }

    @Override
    public void initData() {
        inject(MyApplication.getInstance().getAppComponent());
        titletext.setText("");
        String ab = getIntent().getStringExtra("album");
        album = new Gson().fromJson(ab, Album.class);
        // Runs before the TextWatcher is added below, so filling the title here does not write
        // back into album.name.
        loadAlbumInfo();
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button calls deleteAlbum; the negative button has a null
                // listener and just dismisses the dialog.
                new AlertDialog.Builder(EditAlbumActivity.this).setTitle("提示").setMessage("是否确认删除")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAlbum();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        typelayour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TypeActivity reports the choice through AppConfig.typeChanged and circleVisible,
                // which onRestart reads.
                startActivity(new Intent().setClass(EditAlbumActivity.this, TypeActivity.class));
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(true);
                // Saves with the current album.cover; a new cover goes through uploadCover
                // instead, which calls saveAlbum itself.
                saveAlbum(album.cover);

            }
        });

        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke copies the whole text into album.name; nothing reaches the
                // server until save or a cover upload.
                album.name = title.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoPicker(EditAlbumActivity.this);
                // 200 is the request code that onActivityResult checks, so the two values must
                // stay equal.
                PhotoPicker.pickImage(200);
            }
        });
    }

    /**
     * Shows the working copy's name and cover; my_back is used while the cover loads and if it
     * fails, and DiskCacheStrategy.RESOURCE has Glide keep the decoded image on disk.
     */
    public void loadAlbumInfo() {
        title.setText(album.name);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.placeholder(R.mipmap.my_back).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE).error(R.mipmap.my_back);
        com.bumptech.glide.Glide.with(this).load(album.cover).apply(options).into(mainbg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_album;
    }

    public void deleteAlbum() {

        // No loading indicator is shown for delete; on success the shared currentAlbum is cleared
        // and the screen finishes, and on failure the server's msg is toasted.
        apiService.deleteAlbum(album.id, AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
            public void handleResult(StringBack stringBack) {
                if (stringBack.isSuccess) {
                    showToast("删除成功");
                    AppConfig.currentAlbum = null;
                    finish();
                } else {
                    showToast("删除失败 " + stringBack.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(Object o) {
                handleResult((StringBack) o);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 200 that carries data starts an upload; a cancelled
        // pick leaves the cover unchanged.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            List<com.luck.picture.lib.entity.LocalMedia> selectList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            showLoading(true);
            showLoading(true);
            // Only the first selected item's path is uploaded.
            uploadCover(true, selectList.get(0).getPath());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart also runs when returning from other screens, so the flag limits this to a
        // fresh choice. Resetting the flag stops the same choice from being applied twice. The new
        // values only go to the server on the next save.
        if (AppConfig.typeChanged) {
            AppConfig.typeChanged = false;
            album.isPublic = AppConfig.circleVisible;
            album.classID = AppConfig.classId;
            // The label follows AppConfig.circleVisible: true shows the circle-visible label,
            // false shows the personal label.
            if (AppConfig.circleVisible) {
                type.setText("圈子可见");
            } else {
                type.setText("个人");
            }
        }
    }


}
