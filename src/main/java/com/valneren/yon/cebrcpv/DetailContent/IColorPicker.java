/*
 * Handed by the detail adapter to paragraph cells to request a colour picker.
 */
package com.valneren.yon.cebrcpv.DetailContent;

public interface IColorPicker {
    void showColorPicker();
}
