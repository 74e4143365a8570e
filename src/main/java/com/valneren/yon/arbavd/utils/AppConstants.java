/*
 * Holds app-wide settings in static fields, and the non-final ones such as MAINURL, APP_TITLE and
 * isHuawei can be reassigned at runtime. BASEURL copies DEFAULT_BASE_URL once when the class is
 * initialized, so a later change to DEFAULT_BASE_URL does not reach it.
 */
package com.valneren.yon.arbavd.utils;

public class AppConstants {
    public static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=";
    public static String DEFAULT_BASE_URL = "https://content.sitehost.example";
    public static String MAINURL = "https://sitehost.example";
    public static String BASEURL = DEFAULT_BASE_URL;
    public static final int REFRESH_CONFIG = 3600;
    public static final String KEY_PRIMARYCOLOR = "primaryColor";
    public static final String KEY_FOOTERCOLOR = "footerColor";
    public static final String KEY_HEADERCOLOR = "headerColor";
    public static final String KEYWORD = "world";
    public static final String KEY_LOGO = "logo";
    public static String APP_TITLE = "الكتاب المقدس";
    public static boolean isHuawei = false;
    public static String huaweiAppId = "YOUR_HUAWEI_APP_ID";

    public static boolean isSingleVersion = true;
}
