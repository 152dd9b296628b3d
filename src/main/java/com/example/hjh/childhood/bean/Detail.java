/*
 * Holds one order line: template id, title, cover, style, a double price, an int number and owner
 * fields.
 */
package com.example.hjh.childhood.bean;

/**
 * 订单详情
 */

public class Detail {
    public String id;
    public String orderID;
    public String tmpID;
    public String title;
    public String cover;
    public String style;
    public String styleName;
    /**
     * A double here, while OrderDetail keeps price and number as strings.
     */
    public double price;
    public int number;
    public int type;
    public int enabled;
    public String userID;
    public String userAvatar;
    public String userName;
    public String createDate;
    public int createDateTick;
}
