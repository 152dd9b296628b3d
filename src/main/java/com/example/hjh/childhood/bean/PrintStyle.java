/*
 * Holds a print style's id, name, image string, double price, category and enabled value.
 */
package com.example.hjh.childhood.bean;

public class PrintStyle {
    public String id;
    public String printStyle;
    public String printStyleImg;
    public double prices;
    public int category;
    public int enabled;
}
