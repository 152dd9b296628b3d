/*
 * Wraps a boolean data value with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

public class CodeBack {
    public boolean isSuccess;
    public String msg;
    public boolean data;

}
