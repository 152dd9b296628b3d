/*
 * Wraps an Album list with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Album;

import java.util.List;

public class AblumBack {
    public boolean isSuccess;
    public String msg;
    public List<Album> data;

    @Override
    public String toString() {
        // data must be non-null here; true with an empty list gives true[].
        return isSuccess+data.toString();
    }
}
