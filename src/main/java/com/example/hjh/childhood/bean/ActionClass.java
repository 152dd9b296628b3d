package com.example.hjh.childhood.bean;

/**
 * A class the user can publish to, stored in the local database, keyed by id. It is built from a
 * ReadClass through JSON, so it keeps the same field names.
 */
public class ActionClass {
    public String id;
    public String name;
}
