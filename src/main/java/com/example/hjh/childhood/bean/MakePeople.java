/*
 * Holds one entry's ids, nickName, face and an int isFinish flag.
 */
package com.example.hjh.childhood.bean;

public class MakePeople {

    public String id;
    public String growthID;
    public String nickName;
    public String face;
    public int isFinish;
}
