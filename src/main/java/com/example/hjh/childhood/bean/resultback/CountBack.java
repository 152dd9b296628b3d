/*
 * Wraps a single Count payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Count;

public class CountBack {
    public boolean isSuccess;
    public String msg;
    public Count data;
}
