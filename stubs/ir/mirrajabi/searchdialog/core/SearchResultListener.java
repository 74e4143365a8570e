// Stand-in for SearchableDialog's SearchResultListener (ir.mirrajabi:searchable-dialog), which no registry here serves.
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
