/*
 * Wraps a single MakePeoplelist payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.MakePeoplelist;

public class StudentBack {
    public boolean isSuccess;
    public String msg;
    public MakePeoplelist data;
}
