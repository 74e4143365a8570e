/*
 * Holds app-wide keys and settings: preference keys, the store link prefix, three server base
 * URLs, flags for single-version and Huawei builds, and the app title. The URL, flag and title
 * fields are not final, so code reads whatever value is current at run time.
 */
package com.valneren.yon.cebrcpv.utils;

public class AppConstants {
    public static final String KEY_LOGO = "logo";
    public static final String KEY_PRIMARYCOLOR = "primaryColor";
    public static final String KEY_HEADERCOLOR = "headerColor";
    public static final String KEY_FOOTERCOLOR = "footerColor";
    public static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=";
    public static String BASEURL            = "https://app.host.example";
    public static String MAINURL            = "https://host.example";
    public static String DEFAULT_BASE_URL   = "https://app.host.example";

    public static boolean isSingleVersion = true;
    public static boolean isHuawei        = false;
    public static String huaweiAppId      = "YOUR_HUAWEI_APP_ID";

    public static String APP_TITLE = "Maayong Balita Biblia";
    public static final int REFRESH_CONFIG = 60 * 60;
    public static final String KEYWORD = "world";
}
