/*
 * Wraps a single string payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

public class StringBack {
    public boolean isSuccess;
    public String msg;
    public String data;
}
