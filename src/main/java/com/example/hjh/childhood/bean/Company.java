/*
 * Holds a single telePhone string and nothing else.
 */
package com.example.hjh.childhood.bean;

public class Company {
    public String telePhone;
}
