/*
 * Holds display strings and an int unRead count; toString joins three of the strings.
 */
package com.example.hjh.childhood.bean;

/**
 * 发现
 */

public class Finder {
    public String type;
    public String title;
    public String image;
    public String url;
    public String lastSubTitle;
    public String lastDatetime;
    public int unRead;

    @Override
    public String toString() {
        // No separator is added: title A, image null and url u give Anullu.
        return title+image+url;
    }
}
