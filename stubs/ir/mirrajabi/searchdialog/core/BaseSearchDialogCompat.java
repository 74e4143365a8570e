// Stand-in for SearchableDialog's BaseSearchDialogCompat (ir.mirrajabi:searchable-dialog), which no registry
// here serves: the dialog type handed to SearchResultListener. SimpleSearchDialogCompat does the work.
package ir.mirrajabi.searchdialog.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

public abstract class BaseSearchDialogCompat extends AppCompatDialog {
    protected BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
