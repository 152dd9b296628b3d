/*
 * Holds a template record with owner fields and int counters; applyPage is a string here, though
 * GrowthAlbum keeps it as an int.
 */
package com.example.hjh.childhood.bean;

public class GrowthAlbumTmpl {
    public String id;
    public String cover;
    public String name;
    public String userID;
    public String applyPage;
    public String remark;
    public int pageNum;
    public int type;
    public int enabled;

    /**
     * useNum and imageNum start at zero until assigned.
     */
    public int useNum;
    public int imageNum;
    public String userName;
    public String userAvatar;
    public String createDate;
    public int createDateTick;

}
