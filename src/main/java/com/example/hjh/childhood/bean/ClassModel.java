/*
 * Holds only an id and a name string, both null until assigned.
 */
package com.example.hjh.childhood.bean;

/**
 * 班级模板
 */

public class ClassModel {
    public String id;
    public String name;
}
