/*
 * Pairs a View reference with an int pageindex that starts at zero.
 */
package com.example.hjh.childhood.bean;

import android.view.View;

public class PageView {
    public View view;
    public int pageindex;
}
