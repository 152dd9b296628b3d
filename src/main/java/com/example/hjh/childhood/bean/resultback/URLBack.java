/*
 * Response body carrying one MyURL object along with a message and a success flag.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.MyURL;

public class URLBack {
    public MyURL data;
    public String msg;
    public boolean isSuccess;
}
