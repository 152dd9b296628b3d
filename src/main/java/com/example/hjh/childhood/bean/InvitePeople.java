/*
 * Holds an id, inviteeName, inviteeAvatar, realtions and createDate strings.
 */
package com.example.hjh.childhood.bean;

public class InvitePeople {

    public String id;
    public String inviteeName;
    public String inviteeAvatar;
    public String realtions;
    public String createDate;
}
