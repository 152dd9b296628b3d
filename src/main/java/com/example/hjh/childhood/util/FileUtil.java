/*
 * Reads an image's pixel size from its header, splits the last name of a path into base name and
 * extension, and adds up the bytes below a directory as readable text. getImageWidth and
 * getImageHeight each call readBounds, so every call reads the file again. getFileSize hands the
 * path to sizeOf, which walks down the tree.
 */
package com.example.hjh.childhood.util;

import android.graphics.BitmapFactory;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the decode returns no bitmap and only fills outWidth and
        // outHeight. An unreadable file leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getImageWidth(String path) {
        return readBounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return readBounds(path).outHeight;
    }

    /**
     * "/a/b/photo.jpg" gives "photo".
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * "/a/b/photo.jpg" gives "jpg"; a name without a dot gives "".
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Total size of everything below dirPath, formatted as B, KB, MB or GB.
     */
    public static String getFileSize(String dirPath) {
        // For example, 1536 bytes is below 1024 * 1024, so it is divided by 1024 and formatted as
        // "1.50KB".
        double size = sizeOf(new File(dirPath));
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024 * 1024)) + "MB";
        }
        return df.format(size / (1024 * 1024 * 1024)) + "GB";
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            // A plain file gives its length. A path that does not exist gives 0, so a missing
            // dirPath is shown as "0.00B".
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a directory that cannot be listed, and that directory then
        // counts as 0 bytes.
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }
}
