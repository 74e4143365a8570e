/*
 * Calendar row for daily reading with previous, today and next controls. One Calendar field,
 * starting at the current time, holds the shown day. The arrows shift it by one day, and the
 * middle label opens a date picker whose result replaces it. Every change rewrites the label and
 * is passed to DailyReadingCalendarDelegate, and every tap is logged through the Analytic from
 * Builder.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.DatePicker.DatePickerDelegate;
import com.valneren.yon.cebrcpv.DatePicker.DatePickerFragment;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewHolder;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DailyReadingCalendarViewHolder extends CellViewHolder implements DatePickerDelegate {
    private final TextView prevDay;
    private final TextView today;
    private final TextView nextDay;
    private final FragmentActivity fragment;
    private final DailyReadingCalendarDelegate dailyReadingCalendarDelegate;
    private final Analytic analytic;
    /**
     * The arrows mutate this same instance and pass it to the delegate, so an object the delegate
     * kept earlier changes on later taps.
     */
    private Calendar calendar = Calendar.getInstance();

    public DailyReadingCalendarViewHolder(View itemView, FragmentActivity fragment, DailyReadingCalendarDelegate dailyReadingCalendarDelegate) {
        super(itemView);
        this.prevDay = itemView.findViewById(R.id.prevDay);
        this.today = itemView.findViewById(R.id.today);
        this.nextDay = itemView.findViewById(R.id.nextDay);
        this.fragment = fragment;
        this.dailyReadingCalendarDelegate = dailyReadingCalendarDelegate;
        this.analytic = Builder.createAnalytic(fragment);
    }

    @Override
    public void bindingView(ICellModel model, int position) {
        // The model is not read; bind only reattaches the three listeners, and the middle label
        // keeps whatever text the layout or the last change gave it.
        prevDay.setOnClickListener(v -> {
            tappedPrevDay();
        });

        today.setOnClickListener(v -> {
            tappedToday();
        });

        nextDay.setOnClickListener(v -> {
            tappedNextDay();
        });
    }

    private void tappedPrevDay() {
        // Calendar.add rolls across month and year boundaries, so going back from the first day of
        // a month yields the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        configureTodayTextView(calendar);
        dailyReadingCalendarDelegate.didDateChange(calendar);

        analytic.logClickPrevDay();
    }

    private void tappedToday() {
        // This holder is passed as the picker's DatePickerDelegate, so the picked date comes back
        // through didDateSelected.
        DatePickerFragment newFragment = new DatePickerFragment(this);
        newFragment.show(fragment.getSupportFragmentManager(), "datePicker");

        analytic.logClickToday();
    }

    private void tappedNextDay() {
        calendar.add(Calendar.DATE, 1);
        configureTodayTextView(calendar);
        dailyReadingCalendarDelegate.didDateChange(calendar);

        analytic.logClickNextDay();
    }

    @Override
    public void didDateSelected(Calendar selectedDate) {
        configureTodayTextView(selectedDate);
        // Adopts the picker's instance as the current day, so later arrow taps step from the
        // picked date.
        calendar = selectedDate;
        dailyReadingCalendarDelegate.didDateChange(selectedDate);
    }

    private void configureTodayTextView(Calendar date) {
        // Full month name followed by the day number without a leading zero. The US locale keeps
        // the month names in English whatever the device language.
        SimpleDateFormat df = new SimpleDateFormat("MMMM d", Locale.US);
        String formattedDate = df.format(date.getTime());
        today.setText(formattedDate);
    }
}
