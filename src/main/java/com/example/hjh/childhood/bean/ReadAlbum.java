/*
 * Holds a named group with type, category, public flag, school id and name, and its Album list.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class ReadAlbum {
    public String id;
    public String name;
    public int type;
    public int category;
    public boolean isPublic;
    public String schoolID;
    public String schoolName;
    public List<Album> album;
}
