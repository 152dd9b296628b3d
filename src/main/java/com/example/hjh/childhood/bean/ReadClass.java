package com.example.hjh.childhood.bean;

/**
 * The class returned by api/School/AddClass. It is stored in the local database, keyed by id.
 */
public class ReadClass {
    public String id;
    public String name;
}
