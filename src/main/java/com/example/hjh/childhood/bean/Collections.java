/*
 * Holds buid, buType, owner, title, remark and tag fields; in this package the bare name
 * Collections means this class unless a file imports java.util.Collections by name.
 */
package com.example.hjh.childhood.bean;

/**
 * 收藏对象
 */

public class Collections {
    public String buid;
    public String userName;
    public String id;
    public String buType;
    public String userID;
    public String userAvatar;
    public boolean enabled;
    public String createDate;
    public int createDateTick;
    public String title;
    public String remark;
    public String tag;

    @Override
    public String toString() {
        // Returns the field itself, so an unset id makes toString return null rather than text.
        return id;
    }
}
