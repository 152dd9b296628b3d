/*
 * Pairs a ReadClass object with a file path string.
 */
package com.example.hjh.childhood.bean;

public class createbean {
    public ReadClass  cls;
    public String     filepath;
}
