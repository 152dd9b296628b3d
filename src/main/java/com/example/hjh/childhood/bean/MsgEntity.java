/*
 * Wraps one string field, name, with no other members.
 */
package com.example.hjh.childhood.bean;

public class MsgEntity {
    public String name;
}
