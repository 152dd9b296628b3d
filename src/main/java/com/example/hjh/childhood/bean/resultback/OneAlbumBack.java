/*
 * Wraps a single Album payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Album;

public class OneAlbumBack {

    public boolean isSuccess;
    public String msg;
    public Album data;
}
