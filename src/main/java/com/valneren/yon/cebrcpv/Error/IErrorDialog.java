/*
 * Shows an error message with one or two buttons, and can dismiss it.
 */
package com.valneren.yon.cebrcpv.Error;

public interface IErrorDialog {
    void showErrorDialog(String message,String okMessage, String cancelMessage);

    void alertDismiss();

    void showErrorDialog(String message, String okMessage);
}
