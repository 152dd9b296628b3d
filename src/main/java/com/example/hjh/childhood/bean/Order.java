/*
 * Holds an order: owner fields, address, a list of Detail lines, delivery and express strings, an
 * int status and double prices.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

/**
 * 订单对象
 */

public class Order {
    public String id;
    public String title;
    public int enabled;
    public String userID;
    public String userAvatar;
    public String userName;
    public String createDate;
    public int createDateTick;
    /**
     * price, paidPrice and postPrice are doubles here, whereas AddOrder holds its prices as
     * strings.
     */
    public double price;
    public String address;
    public List<Detail> detail;

    public String deliverDate;
    public String expressCompany; //物流名称
    public String expressNumber;  //物流单号
    public String buyDate;
    public int status;
    public double paidPrice;
    public double postPrice;
}
