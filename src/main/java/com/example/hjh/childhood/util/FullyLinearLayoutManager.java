package com.example.hjh.childhood.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for lists nested in a scrolling parent. Auto-measure (on by default) lays
 * out every item when the parent gives no height limit, so a wrap_content list shows all of them.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
