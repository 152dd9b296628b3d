/*
 * Wraps a string list named data with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import java.util.List;

public class NamesBack {
    public boolean isSuccess;
    public String msg;
    public List<String> data;
}
