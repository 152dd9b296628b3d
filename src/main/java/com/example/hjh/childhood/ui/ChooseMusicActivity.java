/*
 * Lists background-music plugins fetched from the server, lets the user preview and pick one, and
 * submits the choice for an album. The loaded list feeds MusicAdapter. A tap records the item's
 * name in both bars and its path in musicPath, and the adapter's play-state callbacks drive the
 * top bar's animation and close button. Submit sends musicPath with the album id and name from the
 * launching Intent plus AppConfig.editMode, and finishes on success. The adapter's MediaPlayer is
 * stopped and released either by the close button or in onDestroy.
 */
package com.example.hjh.childhood.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.MyApplication;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.adapter.MusicAdapter;
import com.example.hjh.childhood.bean.resultback.NullBack;
import com.example.hjh.childhood.bean.resultback.PluginBack;
import com.example.hjh.childhood.service.ChildhoodApi;
import com.example.hjh.childhood.subscriber.ResultSubscriber;
import com.example.hjh.childhood.ui.base.BaseActivity;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChooseMusicActivity extends BaseActivity {
    @BindView(R.id.titletext)
    TextView titletext;
    @BindView(R.id.textchoose)
    TextView textchoose;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    @Inject
    ChildhoodApi apiService;
    /**
     * Null until the plugin list loads successfully; onDestroy checks for that.
     */
    MusicAdapter adapter;
    @BindView(R.id.song)
    TextView song;
    /**
     * Path of the last tapped item; stays empty if submit is pressed before any tap.
     */
    String musicPath = "";
    @BindView(R.id.closeview)
    View close;
    @BindView(R.id.animate)
    ImageView animate;
    AnimationDrawable animation;
    @BindView(R.id.top)
    RelativeLayout top;

    @Override
    public void initData() {
        MyApplication.getInstance().getAppComponent().inject(this);
        // Both bars stay hidden until an item is tapped or playback starts.
        bottom.setVisibility(View.GONE);
        top.setVisibility(View.GONE);
        titletext.setText("选背景音乐");
        // The list is requested once, in initData; nothing retries it.
        apiService.getPluginList(1, 0, "", AppConfig.userToken).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<PluginBack>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors get only the base subscriber's handling, leaving the list empty
                        // and adapter null.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(final PluginBack result) {
                        if (result.isSuccess) {
                            // The same result.data list backs the adapter and the click callbacks,
                            // so a position from the adapter indexes it directly.
                            adapter = new MusicAdapter(ChooseMusicActivity.this, result.data);
                            setupRecyclerView(ChooseMusicActivity.this, rvMusic, adapter, 1);
                            adapter.setMusicListener(new MusicAdapter.MusicListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    textchoose.setText(result.data.get(position).name);
                                    song.setText(result.data.get(position).name);
                                    musicPath = result.data.get(position).path;
                                    bottom.setVisibility(View.VISIBLE);
                                    // selectPosition tells the adapter which row to mark; -1, used
                                    // by the close button, clears the mark.
                                    adapter.selectPosition(position);
                                    top.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onPlayStateChanged(boolean isPlay, int position) {
                                    if(isPlay){
                                        top.setVisibility(View.VISIBLE);
                                        animate.setBackgroundResource(R.drawable.play_music);
                                        // The cast needs play_music to be an animation-list
                                        // drawable, or it throws ClassCastException.
                                        animation = (AnimationDrawable) animate.getBackground();
                                        animation.start();
                                        // The close listener is replaced on each play start, so it
                                        // acts on the position of the item now playing.
                                        close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The adapter's player can be null, so it is stopped
                                                // and released only when present, then dropped.
                                                if(adapter.mediaPlayer!=null){
                                                    adapter.mediaPlayer.stop();
                                                    adapter.mediaPlayer.release();
                                                    adapter.mediaPlayer=null;
                                                }
                                                // The item's own flag and the adapter's selection
                                                // are both cleared, so the row shows unselected.
                                                result.data.get(position).isselect=false;
                                                adapter.selectPosition(-1);
                                                animate.clearAnimation();
                                                top.setVisibility(View.GONE);
                                            }
                                        });
                                    }else{
                                        top.setVisibility(View.GONE);
                                        animate.clearAnimation();
                                    }
                                }
                            });
                        }
                    }
                });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both submit callbacks hide the loading indicator again before anything else.
                showLoading(true);
                submitMusic();
            }
        });
    }

    public void common(View v) {

    }


    public void submitMusic() {
        // Album id and name come from the launching Intent's extras, which are null if it did not
        // supply them; editMode is read from AppConfig at submit time.
        apiService.updateAlbumMusic(getIntent().getStringExtra("id"), getIntent().getStringExtra("name"), musicPath, AppConfig.editMode, AppConfig.userToken)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NullBack>() {
                    @Override
                    public void onError(Throwable e) {
                        showLoading(false);
                        super.onError(e);
                    }

                    @Override
                    public void onNext(NullBack back) {
                        showLoading(false);
                        if (back.isSuccess) {
                            // The screen closes only on success; a refusal shows the server
                            // message and lets the user submit again.
                            finish();
                        } else {
                            showToast(back.msg);
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases any player the adapter still holds so audio does not continue after
        // the screen is gone; adapter is null if the list never loaded.
        if(adapter!=null && adapter.mediaPlayer!=null){
            adapter.mediaPlayer.stop();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer=null;
        }
        animate.clearAnimation();
        super.onDestroy();
    }
}
