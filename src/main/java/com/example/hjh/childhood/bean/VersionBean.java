/*
 * Holds a version record's id, versionNo, versionUrl, category and creation date, with a long
 * tick.
 */
package com.example.hjh.childhood.bean;

public class VersionBean  {

    public String createDate;
    public long createDateTick;
    public String id;
    public String versionNo;
    public String versionUrl;
    public int category;

}
