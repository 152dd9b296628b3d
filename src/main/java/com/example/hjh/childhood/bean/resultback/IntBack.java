/*
 * Wraps an int data value with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

public class IntBack {
    public boolean isSuccess;
    public String msg;
    public int data;
}
