/*
 * Response body whose data is a single string, alongside a message and a success flag.
 */
package com.example.hjh.childhood.bean.resultback;

public class UploadPicBack {
    public String data;
    public String msg;
    public boolean isSuccess;
}
