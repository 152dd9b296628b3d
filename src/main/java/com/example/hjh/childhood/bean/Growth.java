/*
 * Holds one post's owner fields, description, classID, an int isPublic and a list of Gpicture
 * pictures.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class Growth {

    public String id;
    public String className;
    public String upDate;
    public String userID;
    public String userAvatar;
    public boolean enabled;
    public String createDate;
    public int createDateTick;
    public String userName;
    public String description;
    /**
     * An int here, as in Fab, while Album keeps isPublic as a boolean.
     */
    public int isPublic;
    public String classID;
    public List<Gpicture> pictures;
}
