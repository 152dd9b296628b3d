/*
 * Holds a single tag string in a public field.
 */
package com.example.hjh.childhood.bean;

public class Tag {
    public String tag;
}
