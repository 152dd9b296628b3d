/*
 * Wraps a list of PrintStyle items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.PrintStyle;

import java.util.List;

public class PrintBack {
    public boolean isSuccess;
    public String msg;
    public List<PrintStyle> data;
}
