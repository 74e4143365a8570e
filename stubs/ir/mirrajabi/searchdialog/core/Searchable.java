// Stand-in for SearchableDialog's Searchable (ir.mirrajabi:searchable-dialog), which no registry here serves.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
