/*
 * Carries only a success flag and message, with no data field.
 */
package com.example.hjh.childhood.bean.resultback;

public class NullBack  {
    public boolean isSuccess;
    public String msg;
}
