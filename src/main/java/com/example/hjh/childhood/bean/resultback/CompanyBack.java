/*
 * Wraps a single Company payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Company;

public class CompanyBack {
    public boolean isSuccess;
    public String msg;
    public Company data;
}
