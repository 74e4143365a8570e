package com.valneren.yon.cebrcpv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.valneren.yon.cebrcpv.R;

/**
 * Theme colours and logo, stored in the same preferences file as PreferenceManager (named after
 * the package). Colours are "#RRGGBB" strings; an unset colour comes from the colour resources.
 */
public class SharedObjects {

    private static Context mContext;
    private SharedPreferences sharedPreferences;

    public SharedObjects(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns the context from the last constructor call.
     */
    public static Context getContext() {
        return mContext;
    }

    // Header text and icons, the drawer and selected labels.
    public String getPrimaryColor() {
        return getColorString(AppConstants.KEY_PRIMARYCOLOR, R.color.app_main_color);
    }

    // Toolbar and status bar, and the text drawn on primary-coloured backgrounds.
    public String getHeaderColor() {
        return getColorString(AppConstants.KEY_HEADERCOLOR, R.color.white);
    }

    // Unselected book labels, under header-coloured text.
    public String getFooterColor() {
        return getColorString(AppConstants.KEY_FOOTERCOLOR, R.color.graycolor_dark);
    }

    /**
     * Image URL of the logo, or "" when none is stored.
     */
    public String getLogo() {
        return sharedPreferences.getString(AppConstants.KEY_LOGO, "");
    }

    private String getColorString(String key, int colorRes) {
        String color = sharedPreferences.getString(key, "");
        if (color.equals("")) {
            int defaultColor = ContextCompat.getColor(mContext, colorRes);
            color = String.format("#%06X", defaultColor & 0xFFFFFF);
        }
        return color;
    }
}
