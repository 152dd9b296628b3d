/*
 * Wraps a single MyContent payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.MyContent;

public class GetMyclassesBack {
    public boolean isSuccess;
    public String msg;
    public MyContent data;
}
