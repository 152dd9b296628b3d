package com.example.hjh.childhood.bean;

/**
 * An uploaded video of a post: its server file name and the file name of its cover picture.
 */
public class FileVideo {
    public String fileName;
    public String imagePath;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
