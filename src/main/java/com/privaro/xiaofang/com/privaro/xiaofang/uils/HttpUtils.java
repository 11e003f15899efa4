package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import com.valnevan.lpf.net.HttpUtil;

import java.io.IOException;

public class HttpUtils {
    /**
     * The body of a GET, or null when it fails.
     */
    public static String getData(String url) {
        try {
            return HttpUtil.HttpClientDoGet(url);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
