/*
 * Wraps a list of Gpicture items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Gpicture;

import java.util.List;

public class GetPicBack {
    public boolean isSuccess;
    public String msg;
    public List<Gpicture> data;
}
