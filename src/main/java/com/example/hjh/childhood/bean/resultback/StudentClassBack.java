/*
 * Wraps one StudentClass value as data with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.StudentClass;

public class StudentClassBack {
    public boolean isSuccess;
    public String msg;
    public StudentClass data;
}
