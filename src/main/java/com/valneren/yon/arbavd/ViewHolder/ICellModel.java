/*
 * Lets a row model report its CellSection section and CellViewType view type.
 */
package com.valneren.yon.arbavd.ViewHolder;

public interface ICellModel {
    int getSection();
    int getViewType();
}
