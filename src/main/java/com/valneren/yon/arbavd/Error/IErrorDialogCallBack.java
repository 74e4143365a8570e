/*
 * Receives which button, ok or cancel, the error dialog's user pressed.
 */
package com.valneren.yon.arbavd.Error;

public interface IErrorDialogCallBack {
    void okCallBack();
    void cancelCallBack();
}
