/*
 * Wraps one ScProgress payload together with a success flag and message.
 */
package com.example.hjh.childhood.bean;

public class ScProgressBack {
    public boolean isSuccess;
    public String msg;
    public ScProgress data;
}
