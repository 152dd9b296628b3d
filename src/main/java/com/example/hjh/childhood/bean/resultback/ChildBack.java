/*
 * Wraps a single Child payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Child;

public class ChildBack {
    public boolean isSuccess;
    public String msg;
    public Child data;
}
