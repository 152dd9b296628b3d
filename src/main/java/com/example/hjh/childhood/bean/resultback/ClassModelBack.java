/*
 * Wraps a list of ClassModel items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.ClassModel;

import java.util.List;

public class ClassModelBack{
    public boolean isSuccess;
    public String msg;
    public List<ClassModel> data;

}
