/*
 * Pairs TmplID with a list of fileName entries and a list of Gpicture items.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class DoTmp {

    public String TmplID;
    public List<fileName> imagFiles;
    public List<Gpicture> imagClouds;
}
