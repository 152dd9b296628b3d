/*
 * Wraps a list of ReadAlbum items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.ReadAlbum;

import java.util.List;

public class GetReadAlbumBack {
    public boolean isSuccess;
    public String msg;
    public List<ReadAlbum> data;
}
