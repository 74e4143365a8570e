package com.valneren.yon.cebrcpv.TimerPicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Repository.IRepository;

import java.util.Calendar;
import java.util.Date;

// Use the Built-in TimePicker
public class TimerPickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private final TimerPickerDelegate delegate;
    private final IRepository repository;
    /**
     * Set before saving in onTimeSet, so that onDismiss skips its fallback save.
     */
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

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getContext()));
    }



    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        final Calendar c = Calendar.getInstance();

        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);

        // A time earlier than now refers to tomorrow
        boolean isNextDay = currentHour == hour && minute < currentMinute || hour < currentHour;

        // A time earlier than now means tomorrow. At 14:30, picking 14:10 gives tomorrow 14:10,
        // while 14:30 stays today.
        if (isNextDay) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Seconds and milliseconds stay at the current values and are not zeroed.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);

        isSetTimer = true;
        setTimer(c.getTime());
    }

    private void setTimer(Date date) {
        repository.saveTimerDate(date);
        (delegate != null ? delegate : (TimerPickerDelegate) getActivity()).didTimerSelected();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissed without a choice: save a date in the past
        if(!isSetTimer) {
            final Calendar c = Calendar.getInstance();
            // One day back makes the saved date already past. The delegate is still notified.
            c.add(Calendar.DAY_OF_YEAR, -1);
            setTimer(c.getTime());
        }
    }
}
