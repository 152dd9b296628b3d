/*
 * Response body carrying a list of Gpicture items together with a message and a success flag.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Gpicture;

import java.util.List;

public class TopListBack {
    public List<Gpicture> data;
    public String msg;
    public boolean isSuccess;
}
