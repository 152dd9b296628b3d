/*
 * Holds a leader's name, post and phone number, a businessImage string, and the school's name and
 * ID.
 */
package com.example.hjh.childhood.bean;

public class ScProgress {
    public String leaderName;
    public String postName;
    public String phoneNum;
    public String businessImage;
    public String schoolName;
    public String schoolID;
}
