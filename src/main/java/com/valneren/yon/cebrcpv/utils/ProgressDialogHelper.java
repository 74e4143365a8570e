package com.valneren.yon.cebrcpv.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.valneren.yon.cebrcpv.R;

public class ProgressDialogHelper {

    /**
     * Builds, but does not show, the same spinner SplashActivity uses: "please wait" and not
     * cancelable.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.please_wait));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }
}
