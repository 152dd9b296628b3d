/*
 * Holds region and parent code and name strings, an int level, and longitude and latitude kept as
 * strings.
 */
package com.example.hjh.childhood.bean;

public class City {
    public int id;
    public String parentCode;
    public String parentName;
    public String regionCode;
    public String regionName;
    public int level;
    public String longitude;
    public String latitude;
}
