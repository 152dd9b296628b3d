/*
 * Holds one picture's id, size, thumbnail, path, tag, file name, mD5, buid and buType, its comment
 * and collect counts, a GStd list, and its creation date as text and as an int tick.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class Picture {

    public String size;

    public String id;

    public String thumbnail;

    public String path;

    public String tag;

    public String fileName;


    public boolean enabled;

    public String mD5;

    public String buid;

    public String buType;

    public int type;

    public int commentNum;

    public int collectNum;

    public List<GStd> stds;

    public String createDate;
    public int createDateTick;
}
