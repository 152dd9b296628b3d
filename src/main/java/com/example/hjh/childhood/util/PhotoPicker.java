package com.example.hjh.childhood.util;

import android.app.Activity;

import com.example.hjh.childhood.AppConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens PictureSelector for the activity given to the latest constructor call; the static calls
 * below use that activity, and the result arrives in its onActivityResult.
 */
public class PhotoPicker {
    private static Activity activity;

    public PhotoPicker(Activity activity) {
        PhotoPicker.activity = activity;
    }

    /**
     * One image, cropped to aspectX:aspectY; the cropped file is the result's cut path.
     */
    public static void selectPhoto(int requestCode, int aspectX, int aspectY) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .withAspectRatio(aspectX, aspectY)
                .forResult(requestCode);
    }

    /**
     * Up to 9 images and videos, result code 188.
     */
    public static void open(boolean crop) {
        open(crop, 9);
    }

    /**
     * Up to max images and videos, result code 188.
     */
    public static void open(boolean crop, int max) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(max)
                .enableCrop(crop)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * One image, uncropped.
     */
    public static void pickImage(int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .forResult(requestCode);
    }

    /**
     * Up to max images, result code 188. The hint is the limit text the caller shows itself; it
     * is not used here.
     */
    public static void pickImages(int max, String hint) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * One video, result code AppConfig.requestPick.
     */
    public static void pickVideo() {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .selectionMode(PictureConfig.SINGLE)
                .forResult(AppConfig.requestPick);
    }
}
