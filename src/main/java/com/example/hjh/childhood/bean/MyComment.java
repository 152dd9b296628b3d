/*
 * Holds the Comment fields plus image, collectNum and commentNum; subComment nests plain Comment
 * objects, not MyComment ones.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 * 我的评论
 */

public class MyComment {

    public String id;
    public String tag;
    public String buType;
    public String buid;
    public String userID;
    public String userAvatar;
    public String userName;
    public String image;
    public boolean isAudit;
    public boolean enabled;
    public String createDate;
    public int createDateTick;
    public String content;
    public int collectNum;
    public int commentNum;
    public List<Comment> subComment;
}
