package com.example.hjh.childhood.bean;

/**
 * An uploaded picture of a post, by its server file name.
 */
public class FilePic {
    public String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
