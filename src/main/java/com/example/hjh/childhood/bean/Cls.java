/*
 * Same id-and-name shape as ClassModel, but a separate type.
 */
package com.example.hjh.childhood.bean;

public class Cls{
    public String id;
    public String name;
}
