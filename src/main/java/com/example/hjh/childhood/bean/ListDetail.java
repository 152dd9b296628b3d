/*
 * Wraps a single list of OrderDetail entries, null until assigned.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class ListDetail {
    public List<OrderDetail> orderdetail;
}
