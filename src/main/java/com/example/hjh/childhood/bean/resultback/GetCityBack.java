/*
 * Wraps a list of City items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.City;

import java.util.List;

public class GetCityBack {
    public boolean isSuccess;
    public String msg;
    public List<City> data;
}
