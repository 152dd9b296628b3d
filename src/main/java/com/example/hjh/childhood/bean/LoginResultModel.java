/*
 * Holds token, userName and userID strings, all null until set.
 */
package com.example.hjh.childhood.bean;

public class LoginResultModel {
    public String token;
    public String userName;
    public String userID;
}
