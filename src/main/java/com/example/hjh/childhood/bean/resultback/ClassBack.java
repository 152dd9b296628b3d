/*
 * Declares an empty class that has no fields or methods at all.
 */
package com.example.hjh.childhood.bean.resultback;

public class ClassBack {

}
