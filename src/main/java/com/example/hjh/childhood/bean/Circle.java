/*
 * Holds an id, a name, int counts, a personID list and two Child lists, stdList and checkStdList.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class Circle {
    public String id;
    public String name;
    public int perNum;
    public int fState;
    public int checkPerNum;
    public List<Child> checkStdList;
    public List<String> personID;
    public List<Child> stdList;
}
