/*
 * Holds one comment's fields and a subComment list of the same type, so replies can nest to any
 * depth.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 *评论
 */

public class Comment {

    public String id;
    public String tag;
    public String buType;
    public String buid;
    public String userID;
    public String userAvatar;
    public String userName;
    public boolean isAudit;
    public boolean enabled;
    public String createDate;
    public int createDateTick;
    public String content;

    /**
     * Null until set; each entry may carry its own subComment list.
     */
    public List<Comment> subComment;
}
