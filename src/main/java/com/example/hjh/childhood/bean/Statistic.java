/*
 * Holds an id, face and nickName string with a list of Gpicture items.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class Statistic {
    public String id;
    public String face;
    public String nickName;
    public List<Gpicture> piclist;
}
