/*
 * Same shape as MyContent, but cls holds School entries instead.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class MyStudentClass {
    public List<School> cls;
    public List<Circle> circle;
}
