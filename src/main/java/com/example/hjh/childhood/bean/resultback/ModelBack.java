/*
 * Wraps a list of GrowthAlbumTmpl items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.GrowthAlbumTmpl;

import java.util.List;

public class ModelBack {
    public boolean isSuccess;
    public String msg;
    public List<GrowthAlbumTmpl> data;
}
