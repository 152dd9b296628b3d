/*
 * Response body carrying a list of Growth items, a message and a success flag.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Growth;

import java.util.List;

public class TimeListBack {
    public List<Growth> data;
    public String msg;
    public boolean isSuccess;

    @Override
    public String toString() {
        // Joins msg, the flag and the list with two spaces between each; a null msg or list prints
        // as null.
        return msg+"  "+isSuccess+"  "+data;
    }
}
