package com.valneren.yon.cebrcpv.DatePicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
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

    public DatePickerFragment(DatePickerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog opens on today's date. Calendar months are zero-based, which is what
        // DatePickerDialog expects.
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // This starts from now, so hour, minute and second keep the current time. Only year, month
        // and day are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year );
        calendar.set(Calendar.MONTH,month );
        calendar.set(Calendar.DAY_OF_MONTH,day );
        delegate.didDateSelected(calendar);
    }
}
