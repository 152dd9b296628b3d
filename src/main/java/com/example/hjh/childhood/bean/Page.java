/*
 * Holds an id, an int pageNum, and cover, applyPage and htmlContens strings.
 */
package com.example.hjh.childhood.bean;

/**
 * 页面对象
 */

public class Page {
    public String id;
    public int pageNum;
    public String cover;
    public String applyPage;
    public String htmlContens;
}
