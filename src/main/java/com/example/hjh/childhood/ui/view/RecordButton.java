package com.example.hjh.childhood.ui.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;
import java.io.IOException;

/**
 * Hold-to-record button: recording runs from press to release, then the listener gets the audio
 * file (AAC in an .m4a file in the app cache) and its length in whole seconds. A press too short
 * to hold any audio, or a cancelled touch, reports nothing.
 */
public class RecordButton extends Button {

    private OnFinishedRecordListener finishedRecordListener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;

    public interface OnFinishedRecordListener {
        void onFinished(String filePath, int timeLength);
    }

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.finishedRecordListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                stopRecording(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording(false);
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    private void startRecording() {
        // Without the microphone permission the first press asks for it and records nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            return;
        }
        filePath = new File(getContext().getCacheDir(), "record_" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            new File(filePath).delete();
            return;
        }
        recorder.start();
        startTime = System.currentTimeMillis();
    }

    /**
     * report false drops the recording.
     */
    private void stopRecording(boolean report) {
        if (recorder == null) {
            return;
        }
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop fails when nothing was recorded yet, as on a quick tap.
            recorded = false;
        }
        recorder.release();
        recorder = null;
        if (!report || !recorded) {
            new File(filePath).delete();
            return;
        }
        int seconds = (int) Math.round((System.currentTimeMillis() - startTime) / 1000.0);
        if (finishedRecordListener != null) {
            finishedRecordListener.onFinished(filePath, seconds);
        }
    }
}
