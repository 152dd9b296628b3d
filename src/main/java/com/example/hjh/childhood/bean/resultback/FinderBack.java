/*
 * Wraps a Finder list with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Finder;

import java.util.List;

public class FinderBack {
    public boolean isSuccess;

    public String msg;

    public List<Finder> data;

    /**
     * data must be non-null here; true with an empty list gives true[].
     */
    @Override
    public String toString() {
        return isSuccess+data.toString();
    }
}
