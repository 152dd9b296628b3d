/*
 * Wraps a list of Page items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Page;

import java.util.List;

public class HtmlContentListBack {
    public boolean isSuccess;
    public String msg;
    public List<Page> data;
}
