/*
 * Wraps a list of Order items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Order;

import java.util.List;

public class OrderBack {
    public boolean isSuccess;
    public String msg;
    public List<Order> data;
}
