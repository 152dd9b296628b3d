package com.example.hjh.childhood.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Opens the system video picker and hands the picked file's path to the listener. It runs as a
 * fragment without a view that removes itself once the picker returns.
 */
public class MediaPicker extends Fragment {

    /**
     * The only media type: videos.
     */
    public static final int TYPE_VIDEO = 2;

    private static final int REQUEST_PICK = 300;

    private OnMediaSelectedListener listener;

    public interface OnMediaSelectedListener {
        void onMediaSelected(String path);
    }

    /**
     * activity is the host that owns fragmentManager; type must be TYPE_VIDEO. The listener is
     * called only when a file was picked.
     */
    public static void show(FragmentManager fragmentManager, Activity activity, int type, OnMediaSelectedListener listener) {
        MediaPicker picker = new MediaPicker();
        picker.listener = listener;
        fragmentManager.beginTransaction().add(picker, "MediaPicker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored picker has lost its listener, so only a new one opens the picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = null;
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            if (listener != null) {
                listener.onMediaSelected(path);
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
