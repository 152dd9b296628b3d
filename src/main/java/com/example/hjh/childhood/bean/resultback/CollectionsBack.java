/*
 * Wraps a Collections list with a message and success flag.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Collections;

import java.util.List;

public class CollectionsBack {


    public String msg;

    public boolean isSuccess;

    public List<Collections> data;

    /**
     * A null data prints as null; msg ok, true and an empty list give oktrue[].
     */
    @Override
    public String toString() {
        return msg+isSuccess+data;
    }
}
