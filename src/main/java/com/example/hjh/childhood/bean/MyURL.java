/*
 * Holds imageurl, title, html and message strings for one entry.
 */
package com.example.hjh.childhood.bean;

public class MyURL {

    public String imageurl;
    public String title;
    public String html;
    public String message;
}
