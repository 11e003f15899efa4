/*
 * Holds one news type as an id and a role_name. The getter and setter pairs use bean naming, so a
 * JSON mapper can fill the fields from keys of the same names.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

/**
 * A news type from newstype.ashx, read with fastjson.
 */
public class PlaceBean {
    private int id;
    private String role_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }
}
