package com.example.hjh.childhood.bean;

public class Jmes {

    /**
     * BUID : e099ef6f-fd57-44c3-86f3-9972f25ba1fd
     * Tag : 评论,收藏
     * Title : 单线联系
     * Content : 111
     */

    public String BUID;
    /**
     * As in the sample, Tag may carry several comma-separated values in one string.
     */
    public String Tag;
    public String Title;
    public String Content;
}
