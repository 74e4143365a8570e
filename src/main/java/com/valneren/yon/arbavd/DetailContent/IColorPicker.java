/*
 * Lets a caller, such as the paragraph cells it is passed to, request a color picker.
 */
package com.valneren.yon.arbavd.DetailContent;

public interface IColorPicker {
    void showColorPicker();
}
