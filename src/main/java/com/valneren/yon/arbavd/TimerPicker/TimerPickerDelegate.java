/*
 * Callback run after the time picker has saved a timer date to the repository.
 */
package com.valneren.yon.arbavd.TimerPicker;

public interface TimerPickerDelegate {
    void didTimerSelected();

}
