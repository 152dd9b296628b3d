package com.example.hjh.childhood.bean;

/**
 * A class inside Myclasses: name, teacher and state (ClassAdapter shows its state label unless
 * fState is 1).
 */
public class Classes {
    public String name;
    public String teacher;
    public int fState;
}
