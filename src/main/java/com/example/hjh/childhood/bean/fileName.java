/*
 * Holds a single fileName string in a public field.
 */
package com.example.hjh.childhood.bean;

public class fileName {
    public String fileName;
}
