/*
 * Receives which button of an error dialog was pressed: ok or cancel.
 */
package com.valneren.yon.cebrcpv.Error;

public interface IErrorDialogCallBack {
    void cancelCallBack();
    void okCallBack();
}
