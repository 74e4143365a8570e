/*
 * Shows a one- or two-button error message and can close it.
 */
package com.valneren.yon.arbavd.Error;

public interface IErrorDialog {
    void showErrorDialog(String message, String okTitle, String cancelTitle);
    void alertDismiss();
    void showErrorDialog(String message, String okTitle);
}
