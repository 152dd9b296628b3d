/*
 * Wraps a list of InvitePeople entries with a success flag and message.
 */
package com.example.hjh.childhood.bean.resultback;

import com.example.hjh.childhood.bean.InvitePeople;

import java.util.List;

public class InviteList {
    public boolean isSuccess;
    public String msg;
    public List<InvitePeople> data;
}
