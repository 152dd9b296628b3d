/*
 * Wraps a single createbean payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.createbean;

public class ReadClassBack {

    public boolean isSuccess;
    public String msg;
    public createbean data;

}
