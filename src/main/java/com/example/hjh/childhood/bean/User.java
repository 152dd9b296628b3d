package com.example.hjh.childhood.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name ="user")
public class User {
    /**
     * 用户ID
     */
    @Id(column ="userID")
    public String userID;

    /**
     * 电话号码
     */

    @Column(column ="phoneNum")
    public String phoneNum;

    /**
     * 微信ID
     */
    @Column(column ="weiXinID")
    public String weiXinID;


    /**
     * 用户头像
     */
    @Column(column ="userAvatar")
    public String userAvatar;

    /**
     * 用户昵称
     */
    @Column(column ="userName")
    public String userName;


    /**
     * 性别
     */
    @Column(column ="sex")
    public int sex;


    /**
     * 生日
     */
    @Column(column ="birthday")
    public String birthday;

    /**
     * 类型
     */
    @Column(column ="userType")
    public String userType;
    /**
     * 地址
     */
    @Column(column ="address")
    public String address;
    /**
     * detailAddress is stored in its own column next to address, and the two are read and written
     * independently.
     */
    @Column(column ="detailAddress")
    public String detailAddress;

    /**
     * 服务器生成的唯一标识
     */
    @Column(column ="token")
    public String token;

    /**
     * 个人信息
     */
    @Column(column ="message")
    public String message;
    /**
     * 存储的流文件的ID
     */
    @Column(column ="personId")
    public String personId;
    /**
     * 背景地址
     */
    @Column(column ="backGround")
    public String backGround;
    /**
     * qq号
     */
    @Column(column ="qqid")
    public String qqid;
    /**
     * face, face1, face2 and face3 are four separate String columns, each with its own getter and
     * setter further down.
     */
    @Column(column ="face")
    public String face;
    @Column(column ="face1")
    public String face1;

    /**
     * hasPwd is a primitive boolean, so it reads false until set and can never be null, unlike the
     * String columns.
     */
    @Column(column ="hasPwd")
    public boolean hasPwd;
    @Column(column ="classID")
    public String classID;
    /**
     * 幼儿园名字
     */
    @Column(column ="schoolName")
    public String schoolName;

    @Column(column ="face2")
    public String face2;
    @Column(column ="face3")
    public String face3;
    /**
     * schoolID sits beside schoolName and classID as an independent string column; nothing in this
     * class keeps the three consistent with one another.
     */
    @Column(column ="schoolID")
    public String schoolID;
    /**
     * kids is the only collection-typed column, and the getter and setter below hand out and store
     * this List<Child> reference as is.
     */
    @Column(column ="kids")
    public List<Child> kids;



    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getWeiXinID() {
        return weiXinID;
    }

    public void setWeiXinID(String weiXinID) {
        this.weiXinID = weiXinID;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * sex is an int with no range check in getSex or setSex, so any integer value is accepted.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getQqid() {
        return qqid;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace1() {
        return face1;
    }

    public void setFace1(String face1) {
        this.face1 = face1;
    }

    public String getFace2() {
        return face2;
    }

    public void setFace2(String face2) {
        this.face2 = face2;
    }

    public String getFace3() {
        return face3;
    }

    public void setFace3(String face3) {
        this.face3 = face3;
    }

    /**
     * Named isHasPwd by the JavaBeans is-prefix for boolean properties, so bean-style property
     * lookups see hasPwd through this name.
     */
    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolID() {
        return schoolID;
    }

    public void setSchoolID(String schoolID) {
        this.schoolID = schoolID;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * user's kids.
     */
    public List<Child> getKids() {
        return kids;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list show through
     * getKids.
     */
    public void setKids(List<Child> kids) {
        this.kids = kids;
    }
}
