/*
 * Receives the read plan a user taps in a list row.
 */
package com.valneren.yon.cebrcpv.DailyReading;

import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;

public interface IReadPlanDelegate {
    void didReadPlanSelected(DailyReadingReadPlanModel model);
}
