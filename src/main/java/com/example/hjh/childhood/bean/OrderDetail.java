/*
 * Holds one line in which price and number are strings, not numeric types.
 */
package com.example.hjh.childhood.bean;

public class OrderDetail {
    public String id;
    public String TmpID;
    public String style;
    public int type;
    public String price;
    public String number;
    public String cover;
}
