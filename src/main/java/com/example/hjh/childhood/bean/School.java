/*
 * Holds a school's name, address, ID and isCertification value, with its StudentClass list.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class School {
    public String schoolName;
    public String address;
    public String schoolID;
    public int isCertification;
    public List<StudentClass> cls;
}
