/*
 * Pairs a string id with a RadioButton view reference, nothing more.
 */
package com.example.hjh.childhood.bean;

import android.widget.RadioButton;

public class Buttonbean {
    public String id;
    public RadioButton bt;
}
