/*
 * Data for one list cell, exposing its CellViewType and CellSection codes.
 */
package com.valneren.yon.cebrcpv.ViewHolder;

public interface ICellModel {
    int getViewType();
    int getSection();
}
