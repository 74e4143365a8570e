/*
 * Builds and shows modal alert dialogs for error messages, with one or two buttons, and passes
 * button taps to the callback given at construction. Only the most recently shown dialog is kept,
 * so alertDismiss closes that one and no earlier one.
 */
package com.valneren.yon.arbavd.Error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ErrorDialogImpl implements IErrorDialog {
    private Context context;
    private IErrorDialogCallBack callBack;
    /**
     * Null until the first show; each show overwrites it.
     */
    private AlertDialog alert;


    public ErrorDialogImpl(Context context, IErrorDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void showErrorDialog(String message, String okTitle, String cancelTitle) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Not cancelable, so back presses and outside taps do nothing; only a button closes the
        // dialog and reports which one was pressed.
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // callBack must be non-null by the time a button is tapped.
                        callBack.okCallBack();
                    }
                })
                .setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callBack.cancelCallBack();
                    }
                });

        alert = alertDialogBuilder.create();
        alert.show();
    }

    public void alertDismiss() {
        // Calling this before any dialog has been shown does nothing.
        if (alert == null) {
            return;
        }
        alert.dismiss();
    }

    @Override
    public void showErrorDialog(String message, String okTitle) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // Same as the two-button form but without a negative button; the ok tap still goes to
        // okCallBack.
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callBack.okCallBack();
                    }
                });

        alert = alertDialogBuilder.create();
        alert.show();
    }


}
