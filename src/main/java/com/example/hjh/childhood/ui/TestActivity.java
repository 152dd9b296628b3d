/*
 * Plays one fixed video from the app's server in a VideoView with standard playback controls, and
 * shows a toast when playback ends. videoView is null until the bind call in onCreate, which runs
 * right after super.onCreate.
 */
package com.example.hjh.childhood.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.ui.base.BaseActivity;

public class TestActivity extends BaseActivity {

    /**
     * The field is bound to the layout id webview although it holds a VideoView; the binding class
     * checks the type.
     */
    @BindView(R.id.webview)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        videoView.setMediaController(new MediaController(this));
        // The address is AppConfig.baseUrl followed by a fixed upload path, so it follows
        // whichever server baseUrl points to.
        videoView.setVideoURI(Uri.parse(AppConfig.baseUrl + "/uploads/20181009/eb8f4627-1a22-492f-ae7a-85fd65ae0081.mp4"));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Toast.makeText(TestActivity.this, "播放完成了", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }


}
