/*
 * Wraps a list of MyComment items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.MyComment;

import java.util.List;

public class MyCommentBack {
    public boolean isSuccess;
    public String msg;
    public List<MyComment> data;
}
