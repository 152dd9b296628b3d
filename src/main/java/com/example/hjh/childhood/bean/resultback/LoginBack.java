/*
 * Wraps a User payload with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.User;

public class LoginBack {
    public boolean isSuccess;
    public String msg;
    public User data;

    /**
     * String.valueOf lets a null data print as null, e.g. msg: ok; isSucess: true; data: null.
     */
    @Override
    public String toString() {
        return "msg: "+msg+"; isSucess: "+isSuccess+"; data: "+String.valueOf(data);
    }
}
