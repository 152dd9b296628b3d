/*
 * Holds dom, newdiv, id, txt and tag values, plus video and audio URL strings.
 */
package com.example.hjh.childhood.bean.jsbback;

public class ObjBack {
    public String dom;
    public int newdiv;
    public String id;
    public String txt;
    public String tag;

    public String videoUrl;
    public String audioUrl;
}
