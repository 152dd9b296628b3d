/*
 * Pairs stdID with stdName; Gpicture holds a list of these.
 */
package com.example.hjh.childhood.bean;

public class GStd {
    public String stdID;
    public String stdName;
}
