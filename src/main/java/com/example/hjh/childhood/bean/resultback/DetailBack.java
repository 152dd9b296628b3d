/*
 * Wraps a list of Detail items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Detail;

import java.util.List;

public class DetailBack {

    public boolean isSuccess;
    public String msg;
    public List<Detail> data;
}
