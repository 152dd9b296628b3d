/*
 * Response body carrying one VersionBean together with a message and a success flag.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.VersionBean;

public class VersionBack {
    public VersionBean data;
    public String msg;
    public boolean isSuccess;
}
