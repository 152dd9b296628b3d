/*
 * Wraps a list of Plugin items with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.Plugin;

import java.util.List;

public class PluginBack {
    public boolean isSuccess;
    public String msg;
    public List<Plugin> data;
}
