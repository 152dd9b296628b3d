/*
 * Holds one picture's record: strings, counts, a list of GStd entries and a choose flag, and
 * toString prints a three-line summary. Most fields have plain getters and setters that only read
 * or write the field, so field access and accessor calls see the same value.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 * 图片对象
 */

public class Gpicture {
    public String id;
    /**
     * A long here, while every other type in this package with createDateTick keeps it as an int.
     */
    public long createDateTick;
    public int type;
    public String tag;
    public String path;
    public String createDate;
    public String fileName;
    public String thumbnail;
    public String size;
    public String mD5;
    public List<GStd> stds;
    public int collectNum;
    public int commentNum;
    /**
     * viewPath and choose have no accessors, so code reaches them only through the fields.
     */
    public String viewPath;

    /**
     * Set to false explicitly, the same as the default, so each new Gpicture starts unchosen.
     */
    public boolean choose = false;

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<GStd> getStds() {
        return stds;
    }

    public void setStds(List<GStd> stds) {
        this.stds = stds;
    }

    public long getCreateDateTick() {
        return createDateTick;
    }

    public void setCreateDateTick(long createDateTick) {
        this.createDateTick = createDateTick;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String filename) {
        this.fileName = filename;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getmD5() {
        return mD5;
    }

    public void setmD5(String mD5) {
        this.mD5 = mD5;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        // Example: id p1, fileName a.jpg and thumbnail null give p1, then "filename: *a.jpg", then
        // "thumbnail: *null", each on its own line.
        return id+"\nfilename: *"+fileName+"\nthumbnail: *"+thumbnail;
    }
}
