/*
 * Wraps a list of Ads items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Ads;

import java.util.List;

public class AdsBack {
    public boolean isSuccess;
    public String msg;
    public List<Ads> data;

}
