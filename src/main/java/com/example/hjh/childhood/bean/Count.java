/*
 * Holds four int counters, pub, com, timeline and order, defaulting to zero.
 */
package com.example.hjh.childhood.bean;

/**
 * 我的数量
 */
public class Count {
    public int pub;
    public int com;
    public int timeline;
    public int order;
}
