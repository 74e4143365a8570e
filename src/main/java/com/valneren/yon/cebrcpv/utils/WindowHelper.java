/*
 * Colours the status bar on Lollipop and later with the stored header colour.
 */
package com.valneren.yon.cebrcpv.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class WindowHelper {


    public static void setupWindowView(Activity activity, SharedObjects sharedObjects) {
        //set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The status bar colour set on the next line takes effect only with this flag set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // getHeaderColor gives "#RRGGBB", so parseColor yields an opaque colour.
            window.setStatusBarColor(Color.parseColor(sharedObjects.getHeaderColor()));
        }

    }
}
