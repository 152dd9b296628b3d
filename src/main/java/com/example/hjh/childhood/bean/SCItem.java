/*
 * Holds a school entry's id, name, address and integer isCertification value.
 */
package com.example.hjh.childhood.bean;

public class SCItem {
    public String id;
    public String name;
    public String address;
    public int isCertification;
}
