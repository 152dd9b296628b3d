/*
 * Wraps a list of Child items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Child;

import java.util.List;

public class GetChildBack {
    public boolean isSuccess;
    public String msg;
    public List<Child> data;
}
