/*
 * Runs a camera barcode scanner screen. Once the preview surface exists, it opens the camera
 * through CameraManager and creates a CaptureHandler, and decoded results come back through
 * handleDecode. The camera and handler are built on resume, or in surfaceCreated if the surface is
 * not ready yet, and torn down on pause. The beep player and the inactivity timer last from create
 * to destroy. A non-empty result is parsed as JSON into a CodeBean and, on success, stored in
 * static AppConfig fields before the screen closes; text that does not parse is shown in a toast
 * instead.
 */
package com.example.hjh.childhood.ui;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.example.hjh.childhood.AppConfig;
import com.example.hjh.childhood.R;
import com.example.hjh.childhood.bean.CodeBean;
import com.example.hjh.childhood.util.camera.CameraManager;
import com.example.hjh.childhood.util.decoding.CaptureHandler;
import com.example.hjh.childhood.util.decoding.InactivityTimer;
import com.example.hjh.childhood.util.view.ViewfinderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScanActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Null whenever the camera is not open: it is set in initCamera and cleared in onPause, so
     * getHandler returns null in that window.
     */
    private CaptureHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera at once and waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    ViewfinderView viewfinderView;
    private final OnCompletionListener beepListener = //播放完成后回到开头
            new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.seekTo(0);
                }
            };

    /**
     * If opening the camera throws, the method returns before any handler exists, so no decoding
     * starts. A handler is only created when none is left from an earlier call.
     */
    private void initCamera(SurfaceHolder surfaceHolder) { //初始化摄像头
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    private void initResources() { //初始化资源
        // Runs from onCreate, so CameraManager is set up before initCamera and onPause use
        // CameraManager.get().
        CameraManager.init(getApplication()); //初始化 CameraManager
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private void initBeepSound() {
        // The player is built once and reused by later resumes. It is not built when the ringer is
        // not in normal mode, because onResume clears playBeep before calling this.
        if (playBeep && mediaPlayer == null) {
            // Makes the hardware volume keys adjust the music stream, which is the stream the beep
            // plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file  = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at 10% of the stream volume on both channels.
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Dropping the player after a load failure makes playBeepAndVibrate skip the
                // sound.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 ms. vibrate is set true on every resume and never cleared, so this
            // runs for every result.
            vibrator.vibrate(200L);
        }
    }

    public void handleDecode(Result rawResult) {
        // The timer is reset and feedback given before the text is checked, so even an empty
        // result beeps.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String result = rawResult.getText();
        // An empty result keeps the screen open; any other result finishes it below, whether or
        // not it parsed.
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Gson gson = new Gson();
                // On success the parsed bean, the raw text and the flag are all written to static
                // AppConfig fields, so they outlive this activity.
                CodeBean bean = gson.fromJson(result, CodeBean.class);
                AppConfig.scannedCode = bean;
                AppConfig.scannedText = result;
                AppConfig.qrScanned = true;
            } catch (JsonSyntaxException e){
                // Text that is not valid JSON is only shown in a toast, and the AppConfig fields
                // keep their earlier values.
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    public void back(View view){
        this.finish();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the camera preview runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        initResources(); //初始化资源
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            // Stops the decoding handler before the camera driver is closed below, and drops it so
            // the next initCamera makes a new one.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause the surface may still exist, so no surfaceCreated will arrive and the
        // camera has to be opened here.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // The push-buffer type is needed for camera preview on older Android releases and is
            // ignored on newer ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off for this resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }


    /**
     *  SurfaceHolder.Callback implement
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera only once for a surface, even if the callback arrives again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes the next onResume wait for a new surface instead of opening the
        // camera on one that is gone.
        hasSurface = false;
    }
}
