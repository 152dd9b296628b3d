/*
 * Wraps a single string field named dom, with nothing else.
 */
package com.example.hjh.childhood.bean;

public class Dom {

    /**
     * dom : String
     */

    public String dom;
}
