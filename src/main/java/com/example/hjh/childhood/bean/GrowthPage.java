/*
 * Holds capitalized ID, TmplID, Name and Cover fields, int counters, and a list of Page objects.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 * 页面对象
 */

public class GrowthPage {
    public String ID;
    public String TmplID;
    public String Name;
    public String Cover;
    public int PageNum;
    public int MakePages;
    public int FState;
    public List<Page> pages;
}
