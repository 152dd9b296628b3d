/*
 * Holds status, info, infocode and count as strings, with a list of GeoBean items named geocodes.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.GeoBean;

import java.util.List;

public class GetGeoBack {
    public String status;
    public String info;
    public String infocode;
    public String count;
    public List<GeoBean> geocodes;
}
