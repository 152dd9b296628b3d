/*
 * Holds msg, an isSuccess flag and a list of ModelPage data.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class PageBack {

    public String msg;
    public boolean isSuccess;
    public List<ModelPage> data;
}
