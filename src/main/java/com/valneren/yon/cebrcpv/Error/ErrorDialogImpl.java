/*
 * Builds non-cancellable AlertDialogs for error messages, in one- or two-button form. Each button
 * press goes to the single callback given at construction. The last dialog shown is kept so that
 * alertDismiss can close it.
 */
package com.valneren.yon.cebrcpv.Error;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ErrorDialogImpl implements IErrorDialog {
    private Context context;
    private IErrorDialogCallBack callBack;
    /**
     * Holds only the most recent dialog; each show call replaces it.
     */
    private AlertDialog alert;


    public ErrorDialogImpl(Context context, IErrorDialogCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public void showErrorDialog(String message,String okMessage, String cancelMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancellable, so back or an outside tap cannot close it. It ends through a button,
        // which always reaches the callback.
        builder.setMessage(message).setCancelable(false).setPositiveButton(okMessage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //did select ok
                callBack.okCallBack();
            }
        })
                .setNegativeButton(cancelMessage, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //did select cancel
                        callBack.cancelCallBack();

                    }
                });
        alert = builder.create();
        alert.show();

    }

    @Override
    public void alertDismiss() {
        // Before any dialog has been shown this does nothing.
        if(alert != null){
            alert.dismiss();
        }

    }

    @Override
    public void showErrorDialog(String message, String okMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Single-button form: only okCallBack can ever fire from this dialog.
        builder.setMessage(message).setCancelable(false).setPositiveButton(okMessage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //did select ok
                callBack.okCallBack();
            }
        });
        alert = builder.create();
        alert.show();
    }
}
