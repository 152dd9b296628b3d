/*
 * Groups a list of Classes under one schoolID and schoolName.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 * 我的班级
 */

public class Myclasses {

    public String schoolID;
    public String schoolName;
    public List<Classes> cls;
}
