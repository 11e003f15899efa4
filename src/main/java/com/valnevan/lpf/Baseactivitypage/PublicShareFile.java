/*
 * String constants that name a preferences file and the keys stored in it, so every reader and
 * writer uses the same spelling. Changing a value leaves data saved under the old key unreadable.
 */
package com.valnevan.lpf.Baseactivitypage;

public class PublicShareFile {
    public static final String USERFILE="userInfoFile";//配置文件
    public static final String USERNAME="username";//姓名或者昵称
    public static final String USERID="userid";//用户id
    public static final String UID="uid";//用户登录个推UID
    public static final String IMAGE="thumb";
    public static final String TWO="two";
    public static final String THREE="three";
    public static final String ONE="one";
    public static final String ISLOGIN="isLogin";
    public static final String EMAIL="email";
    public static final String PHONE="phone";
    public static final String NAME="truename";
    public static final String TWOID="twoid";
    public static final String THREEID="threeid";
    public static final String ONEID="oneid";
}
