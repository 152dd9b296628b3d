/*
 * Wraps a list of Cls items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Cls;

import java.util.List;

public class GetClsBack {
    public boolean isSuccess;
    public String msg;
    public List<Cls> data;
}
