/*
 * Reports a read plan picked from a read plan cell.
 */
package com.valneren.yon.arbavd.DailyReading;

import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;

public interface IReadPlanDelegate {
    void didReadPlanSelected(DailyReadingReadPlanModel model);
}
