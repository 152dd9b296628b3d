/*
 * Holds userID, stdID, name, avatar and relation strings for one entry.
 */
package com.example.hjh.childhood.bean;

/**
 * 家人对象
 */

public class Family {

    public String userID;
    public String stdID;
    public String name;
    public String avatar;
    public String relation;
}
