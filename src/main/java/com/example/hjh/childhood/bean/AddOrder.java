/*
 * Groups contact, address, three string prices, an int PayMode and a list of OrderDetail lines.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class AddOrder {
    public String contactPhone;
    public String contactPer;
    public String address;
    public String postPrice;
    public String price;
    public String paidPrice;
    public int PayMode;
    public List<OrderDetail> detail;
}
