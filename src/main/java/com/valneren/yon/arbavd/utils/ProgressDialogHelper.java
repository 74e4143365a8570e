package com.valneren.yon.arbavd.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.valneren.xxx.R;

public class ProgressDialogHelper {

    /**
     * A spinner with the "please wait" message that the user cannot cancel. It is not shown yet.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        return progressDialog;
    }
}
