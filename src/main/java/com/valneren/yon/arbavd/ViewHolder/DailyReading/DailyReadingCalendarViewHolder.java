/*
 * View holder for the daily-reading date bar, which has previous-day, current-date and next-day
 * controls. It keeps one Calendar that starts at the current time. The arrow controls move that
 * Calendar by one day, the middle control opens a date picker whose result replaces it, and each
 * change updates the date label and notifies the delegate. Arrow taps and picker opens are also
 * logged to analytics.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.DatePicker.DatePickerDelegate;
import com.valneren.yon.arbavd.DatePicker.DatePickerFragment;
import com.valneren.yon.arbavd.ViewHolder.CellViewHolder;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DailyReadingCalendarViewHolder extends CellViewHolder implements DatePickerDelegate {

    private final FragmentActivity fragment;
    private final TextView prevDay;
    private final TextView today;
    private final TextView nextDay;
    private final DailyReadingCalendarDelegate dailyReadingCalendarDelegate;
    /**
     * This Calendar is changed in place by the arrow taps, and the delegate receives this same
     * instance. A delegate that keeps the reference will therefore see later changes.
     */
    private Calendar calendar = Calendar.getInstance();
    private final Analytic analytic;

    public DailyReadingCalendarViewHolder(View itemView, FragmentActivity fragment, DailyReadingCalendarDelegate dailyReadingCalendarDelegate) {
        super(itemView);
        prevDay=  itemView.findViewById(R.id.prevDay);
        today = itemView.findViewById(R.id.today);
        nextDay = itemView.findViewById(R.id.nextDay);
        this.fragment=fragment;
        this.dailyReadingCalendarDelegate = dailyReadingCalendarDelegate;
        this.analytic = Builder.createAnalytic(fragment);
    }

    /**
     * The item is not used. Binding only attaches the three click handlers, and the date label
     * keeps its layout text until the first date change.
     */
    @Override
    public void bindingView(ICellModel item, int position) {

        prevDay.setOnClickListener(v->{
            tappedPrevDay();
        });
        today.setOnClickListener(v->{
            tappedToday();
        });
        nextDay.setOnClickListener(v->{
            tappedNextDay();
        });

    }

    /**
     * Example: if the Calendar is on the first day of a month, adding -1 to DAY_OF_MONTH rolls it
     * back to the last day of the previous month.
     */
    private void tappedPrevDay(){
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        configureTodayTextView(calendar);
        dailyReadingCalendarDelegate.didDateChange(calendar);
        analytic.logClickPrevDay();
    }

    // Open the date picker.
    private void tappedToday(){
        // This holder is passed as the DatePickerDelegate, so the chosen date comes back through
        // didDateSelected. That path does not log a day change, because only the picker opening is
        // logged here.
        DatePickerFragment newFragment = new DatePickerFragment(this);
        newFragment.show(fragment.getSupportFragmentManager(), "datePicker");
        analytic.logClickToday();
    }

    private void tappedNextDay(){
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        configureTodayTextView(calendar);
        dailyReadingCalendarDelegate.didDateChange(calendar);
        analytic.logClickNextDay();
    }

    // MARK: - DatePickerDelegate
    @Override
    public void didDateSelected(Calendar calendar) {

        configureTodayTextView(calendar);
        // The picker's Calendar replaces the held one, so later arrow taps step from the picked
        // date.
        this.calendar = calendar;
        dailyReadingCalendarDelegate.didDateChange(calendar);
    }
    private void configureTodayTextView(Calendar calendar){
        // The label shows the full English month name followed by the day number without a leading
        // zero, whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);
        String currentTime=dateFormat.format(calendar.getTime());
        today.setText(currentTime);

    }


}
