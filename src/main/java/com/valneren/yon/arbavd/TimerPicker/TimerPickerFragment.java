/*
 * Shows a time picker preset to the current time, turns the chosen hour and minute into the next
 * future date, saves it through the repository and then notifies a delegate. If the dialog closes
 * without a choice, yesterday's date is saved instead and the delegate is still notified. The
 * isSetTimer flag, set in onTimeSet, stops onDismiss from saving that past date over a chosen one.
 */
package com.valneren.yon.arbavd.TimerPicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;

import java.util.Calendar;
import java.util.Date;

public class TimerPickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Null when the no-argument constructor is used; setTimer then casts the host activity, which
     * must implement TimerPickerDelegate.
     */
    private final TimerPickerDelegate delegate;
    private final IRepository repository;

    private boolean isSetTimer;

    /**
     * For the framework, which rebuilds the picker on its own (on rotation, for one); the host
     * activity is then the delegate.
     */
    public TimerPickerFragment() {
        this(null);
    }

    public TimerPickerFragment(TimerPickerDelegate delegate) {
        this.delegate = delegate;
        repository = Builder.getRepository();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The picker follows the device's 12- or 24-hour setting.
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getContext()));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissed without a selection: store a past date
        if (!isSetTimer) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            setTimer(calendar.getTime());
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        // A time earlier than now rolls to the next day. At 14:30, picking 14:10 or 09:00 gives
        // tomorrow, while 14:30 itself stays today.
        boolean isTomorrow = (hour == hourOfDay && minute < min) || hourOfDay < hour;
        if (isTomorrow) calendar.add(Calendar.DAY_OF_YEAR, 1);

        // Only hour and minute change, so the current seconds and milliseconds carry over.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        isSetTimer = true;
        setTimer(calendar.getTime());
    }

    private void setTimer(Date date) {
        repository.saveTimerDate(date);
        (delegate != null ? delegate : (TimerPickerDelegate) getActivity()).didTimerSelected();
    }

}
