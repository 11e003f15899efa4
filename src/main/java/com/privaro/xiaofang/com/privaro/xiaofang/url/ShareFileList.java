/*
 * Names a separate stored file for lists and its list-string key.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.url;

/**
 * 存放list
 */

public class ShareFileList {
    // 用户信息文件名
    public static final String USERFILE = "userInfoFilelist";
    public static final String LISTSTRING = "liststring";
}
