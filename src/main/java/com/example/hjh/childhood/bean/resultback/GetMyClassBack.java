/*
 * Wraps a single MyStudentClass payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.MyStudentClass;

public class GetMyClassBack {
    public boolean isSuccess;
    public String msg;
    public MyStudentClass data;
}
