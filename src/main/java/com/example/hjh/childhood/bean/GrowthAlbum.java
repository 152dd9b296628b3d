/*
 * Holds an album record: tmplID and taskID, the page counters showPages, makePages, pageNum and
 * applyPage, fState, and owner fields.
 */
package com.example.hjh.childhood.bean;

public class GrowthAlbum {
    public String id;
    public String cover;
    public String name;
    public String userID;
    public String tmplID;
    public String taskID;
    public String remark;
    public int showPages;
    public int makePages;
    public int fState;
    public int enabled;
    public int pageNum;
    public int applyPage;
    public String userName;
    public String userAvatar;
    public String createDate;
    public int createDateTick;
}
