/*
 * Callback that TimerPickerFragment fires after saving a timer date.
 */
package com.valneren.yon.cebrcpv.TimerPicker;

public interface TimerPickerDelegate {
    void didTimerSelected();
}
