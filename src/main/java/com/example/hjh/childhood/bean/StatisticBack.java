/*
 * Wraps a list of Statistic entries with a success flag and message.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class StatisticBack {
    public boolean isSuccess;
    public String msg;
    public List<Statistic> data;
}
