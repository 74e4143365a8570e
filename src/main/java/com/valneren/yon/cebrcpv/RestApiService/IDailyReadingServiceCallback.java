/*
 * Receives daily readings and reading plans; a null list means failure, and isCache echoes the
 * request's flag.
 */
package com.valneren.yon.cebrcpv.RestApiService;

import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;

import java.util.List;

public interface IDailyReadingServiceCallback {
    void getDailyReadingCallback(List<DailyReadingChapterModel> list, boolean isCache);
    void getReadPlanCallback(List<DailyReadingReadPlanModel> list, boolean isCache);
}
