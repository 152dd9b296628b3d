/*
 * Holds three string fields, path, url and type, with no logic.
 */
package com.example.hjh.childhood.bean;

/**
 * 广告文件对象
 */

public class Ads {
    public String path;
    public String url;
    public String type;
}
