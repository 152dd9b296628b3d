/*
 * Holds an id, a name and a list of Page objects.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class ModelPage {
    public String id;
    public String name;
    public List<Page> pages;
}
