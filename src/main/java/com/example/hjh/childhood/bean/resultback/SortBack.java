/*
 * Wraps a list of Sort items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Sort;

import java.util.List;

public class SortBack {
    public boolean isSuccess;
    public String msg;
    public List<Sort> data;
}
