/*
 * Groups a time string with a list of Gpicture items; the public fields are also reachable through
 * getter and setter pairs.
 */
package com.example.hjh.childhood.bean;

import java.util.List;

public class TimePic {
    public String time;

    public List<Gpicture> data;


    /**
     * Returns the stored list itself, so edits through it change this object's data.
     */
    public List<Gpicture> getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    public void setData(List<Gpicture> data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
