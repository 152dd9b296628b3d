/*
 * Holds one album's fields, including an int pictureCount and a boolean isPublic, and builds a
 * one-line debug text in toString.
 */
package com.example.hjh.childhood.bean;

/**
 * 相册对象
 */

public class Album {
    public String id;
    public String name;
    public String cover;
    public int sortCode;
    public int type;
    public String remark;
    public String userID;
    public String userName;
    public String userAvatar;
    public String createDate;
    public int createDateTick;
    public int enabled;
    public int isAdmin;
    public int pictureCount;
    public boolean isPublic;
    /** The circle the album belongs to; null for a personal album. */
    public String classID;


    @Override
    public String toString() {
        // String concatenation prints unset fields as null, so a new Album gives text starting "
        // name: null" and a count of 0.
        return " name: " + name + "  ;  id: " + id + "  ;  cover: " + cover + "  ;  count: " + pictureCount + "  ;  username: " + userName + "  ;  cover: " + cover;
    }
}
