/*
 * Shows a message in a long toast at once, on the given context.
 */
package com.valneren.yon.cebrcpv.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context , String message){
        Toast.makeText(context, message,
                Toast.LENGTH_LONG).show();

    }
}
