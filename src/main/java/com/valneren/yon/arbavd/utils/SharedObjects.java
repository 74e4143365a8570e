package com.valneren.yon.arbavd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.valneren.xxx.R;

/**
 * Theme colours and logo, read from the same preferences file as PreferenceManager. A colour
 * with no stored value falls back to the app's colour resource, as "#RRGGBB".
 */
public class SharedObjects {

    private static Context context;
    private SharedPreferences preferences;

    public SharedObjects(Context context) {
        SharedObjects.context = context;
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The context given to the most recent constructor call.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Text and icon colour on the header, and background of the drawer and selected labels.
     */
    public String getPrimaryColor() {
        return getColor(AppConstants.KEY_PRIMARYCOLOR, R.color.app_main_color);
    }

    /**
     * Toolbar and status bar background, and text colour on primary backgrounds.
     */
    public String getHeaderColor() {
        return getColor(AppConstants.KEY_HEADERCOLOR, R.color.white);
    }

    /**
     * Background of unselected book labels, under header-coloured text.
     */
    public String getFooterColor() {
        return getColor(AppConstants.KEY_FOOTERCOLOR, R.color.graycolor_dark);
    }

    public String getLogo() {
        return preferences.getString(AppConstants.KEY_LOGO, "");
    }

    private String getColor(String key, int defaultColorRes) {
        String color = preferences.getString(key, "");
        if (color.equals("")) {
            color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, defaultColorRes));
        }
        return color;
    }
}
