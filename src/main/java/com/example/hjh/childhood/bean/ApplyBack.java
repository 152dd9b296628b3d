package com.example.hjh.childhood.bean;

/**
 * Wrapper whose field names follow the sample below. data holds one Apply and stays null unless
 * set.
 */
public class ApplyBack {

    /**
     * msg : 返回
     * isSuccess : true
     * data : {"id":"string","bgMusic":"string","pages":["string"]}
     */

    public String msg;
    public boolean isSuccess;
    public Apply data;
}
