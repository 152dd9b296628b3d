/*
 * Holds a sort item's id, name, code, integer sortCode, description and enabled value.
 */
package com.example.hjh.childhood.bean;

public class Sort {

    public String id;

    public String itemName;

    public String itemCode;

    public int sortCode;

    public String description;

    public int enabled;

}
