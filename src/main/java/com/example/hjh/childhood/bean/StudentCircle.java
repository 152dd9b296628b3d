/*
 * Holds a named group's id, two Child lists, stdList and checkStdList, and integer counts perNum
 * and checkPerNum.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class StudentCircle {
    public String id;
    public String name;
    public List<Child> stdList;
    public List<Child> checkStdList;
    public int perNum;
    public int checkPerNum;
}
