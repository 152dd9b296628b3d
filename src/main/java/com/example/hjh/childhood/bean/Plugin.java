/*
 * Holds one plugin's id, name, path, use count, creator's user id, name and avatar, remark,
 * category, templateSets, and enabled and isNew as int values.
 */
package com.example.hjh.childhood.bean;

public class Plugin {
    public String createDate;
    public String id;
    public String name;
    public String path;

    public int useNum;
    public String userID;
    public String userName;
    public String userAvatar;
    public int createDateTick;
    public String remark;
    public int enabled;



    public int isNew;
    public int category;
    public String templateSets;

    /**
     * isselect is the only field here with an explicit initial value, false, so each new instance
     * starts unselected.
     */
    public boolean isselect=false;

}
