/*
 * Holds the stored file name and the key names used to save user and form values.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.url;

/**
 * 存放一些需要保存的字段
 */

public class ShareFile {
    //userid 用户ID
    public static final String UID = "userid";
    //手机号码
    public static final String PHONE = "phone";
    // 用户信息文件名
    public static final String USERFILE = "userInfoFile";
    public static final String ISLOGIN = "isLogin";
    public static final String ISBAOCUN = "isbaocun";
    public static final String ISTIJIAO = "istijiao";
    public static final String CONTENT = "content";
    public static final String DANWEI = "danwei";
    public static final String DIZHI = "dizhi";
    /**
     * This has the same value as ShareFileList.LISTSTRING. The two are kept apart only by their
     * different USERFILE names.
     */
    public static final String LISTSTRING = "liststring";
    public static final String BIAOTI = "biaoti1";
    public static final String JUBAOREN = "jubaoren";


}
