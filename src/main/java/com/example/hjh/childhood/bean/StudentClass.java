/*
 * Holds a class's id, name, address and school name, the counts perNum and checkPerNum, fState,
 * personID strings, and two Child lists.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class StudentClass {
    public int checkPerNum;
    public int fState;
    public List<String> personID;
    public List<Child> checkStdList;
    public List<Child> stdList;
    public String address;
    public String id;
    public String name;
    public String schoolName;
    public int perNum;

}
