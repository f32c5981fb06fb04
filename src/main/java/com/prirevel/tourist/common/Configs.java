/*
 * Holds app-wide settings: a STATE switch from which a static block derives DEBUG, fixed storage
 * paths and file names, and a mutable static token.
 */
package com.prirevel.tourist.common;

import com.prirevel.tourist.utils.UIUtil;

public class Configs {

    public static int STATE = 1; //0为测试 1为生产

    public static boolean DEBUG = true;

    static {
        // Only 0 and 1 are accepted; any other STATE throws during class loading, which surfaces
        // as ExceptionInInitializerError on the first use of Configs.
        if (STATE == 0) {
            DEBUG = true;
        } else if (1 == STATE) {
            DEBUG = false;
        } else
            throw new RuntimeException("STATE is wrong!!!");
    }

    /**
     * Evaluated when Configs first loads, so UIUtil.getContext() is called at that moment.
     */
    public final static String APP_ROOT_DIR_NAME = "/" + UIUtil.getContext().getPackageName() + "/";

    public final static String PATH_BASE_LOG = "/.crashLog/";

    public static final String LXSZ_BASE_PATH = "/longxingshenzhou/"; //App根目录
    public static final String LXSZ_BASE_TEMP_PATH = "/longxingshenzhou/temp/"; //App临时目录
    public static final String LXSZ_BASE_PICTURE_PATH = "/longxingshenzhou/picture/"; //App图片缓存目录
    public static final String PATH_BASE_PICTURE_CACHE = "/longxingshenzhou/picture//cache"; //App缓存图片的文件目录

    public final static String TOKEN_TEMP = "";
    public static String token;

    public static final String APKNAME = "longxingshenzhou.apk";

    public static final String APKNAMETEMP = "longxingshenzhou.tmp";

}
