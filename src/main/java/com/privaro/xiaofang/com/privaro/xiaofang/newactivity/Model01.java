/*
 * Holds a title and url pair, set by the constructor and read through public fields.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

public class Model01 {
    public String title;
    public String url;

    public Model01(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
