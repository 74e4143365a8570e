package com.valneren.yon.arbavd.DatePicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows a system date dialog and passes the chosen day to the delegate.
 */
public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    private final DatePickerDelegate delegate;

    /**
     * For the framework, which rebuilds the picker on its own (on rotation, for one). The holder
     * it reported to is gone then, so the rebuilt picker closes.
     */
    public DatePickerFragment() {
        this(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (delegate == null) {
            dismiss();
        }
    }

    /**
     * The delegate must not be null, since onDateSet calls it unconditionally.
     */
    public DatePickerFragment(DatePickerDelegate dateDelegate) {
        this.delegate = dateDelegate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so January is 0.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    /**
     * Month arrives zero-based, matching Calendar.MONTH, so it is set without adjustment.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Starting from now means the hour, minute and second of the selection time are kept; only
        // the date fields are replaced.
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

        delegate.didDateSelected(c);
    }
}
