/*
 * Pairs a Myclasses list with a Circle list, both null until set.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class MyContent {
    public List<Myclasses> cls;
    public List<Circle> circle;
}
