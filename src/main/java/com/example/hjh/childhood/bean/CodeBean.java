/*
 * Pairs a QRCode string with a QRInfo field named like its type.
 */
package com.example.hjh.childhood.bean;

/**
 * 邀请码对象
 */

public class CodeBean {
    public String QRCode;
    public QRInfo QRInfo;


}
