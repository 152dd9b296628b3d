/*
 * Wraps one Growth value as data with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Growth;

public class TimeBack {
    public boolean isSuccess;
    public String msg;
    public Growth data;

}
