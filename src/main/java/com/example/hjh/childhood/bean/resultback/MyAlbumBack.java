/*
 * Wraps a list of GrowthAlbum items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.GrowthAlbum;

import java.util.List;

public class MyAlbumBack {
    public boolean isSuccess;
    public String msg;
    public List<GrowthAlbum> data;
}
