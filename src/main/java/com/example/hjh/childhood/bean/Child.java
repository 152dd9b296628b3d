/*
 * Holds one child's profile strings, several face image strings, int sex, category and isAdmin
 * values, and a list of Myclasses.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 * 孩子对象
 */

public class Child {

    public String address;
    public String birthday;
    public int category;
    public String createDate;
    public int createDateTick;
    public int enabled;
    public String face;
    public String face1;
    public String face2;
    public String face3;
    public String id;
    public String realtionName;
    public String nickName;
    public String phoneNum;
    public int isAdmin;
    public int sex;
    public String userAvatar;
    public String userID;
    public String userName;
    /**
     * Null until set; each Myclasses entry groups a list of Classes under one school id and name.
     */
    public List<Myclasses> cls;
}
