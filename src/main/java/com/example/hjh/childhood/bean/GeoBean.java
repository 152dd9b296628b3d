package com.example.hjh.childhood.bean;

public class GeoBean {
    /**
     * formatted_address : 苏州市
     * province : 苏州市
     * city : 苏州市
     * district : 姑苏区
     * location : 120.58541100000002,31.298885999999996
     */

    public String formatted_address;
    public String province;
    public String city;
    public String district;
    /**
     * Holds two comma-separated numbers in one string, as in the sample. Split it before use.
     */
    public String location;

}
