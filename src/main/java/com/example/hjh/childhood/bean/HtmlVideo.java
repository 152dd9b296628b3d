/*
 * Pairs an id with a videoUrl string.
 */
package com.example.hjh.childhood.bean;

public class HtmlVideo {

    public String id;
    public String videoUrl;
}
