/*
 * Wraps a list of Comment items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Comment;

import java.util.List;

public class GetCommentBack {
    public boolean isSuccess;
    public String msg;
    public List<Comment> data;
}
