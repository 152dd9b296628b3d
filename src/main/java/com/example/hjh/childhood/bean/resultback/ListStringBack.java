/*
 * Wraps a list of strings with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import java.util.List;

public class ListStringBack {
    public boolean isSuccess;
    public String msg;
    public List<String> data;
}
