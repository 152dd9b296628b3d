/*
 * Holds an id, a bgMusic string and a list of page strings.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class Apply {
    public String id;
    public String bgMusic;
    public List<String> pages;
}
