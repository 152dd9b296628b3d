/*
 * Holds an id string and a tag string as public fields.
 */
package com.example.hjh.childhood.bean.jsbback;

public class ImageBack {
    public String id;
    public String tag;
}
