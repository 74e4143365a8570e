/*
 * Receives DailyReadingServiceImpl results; a null list means failure or an empty response, and
 * isBackground is the request's own flag.
 */
package com.valneren.yon.arbavd.RestApiService;

import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingChapterModel;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;

import java.util.List;

public interface IDailyReadingServiceCallback {

    void getDailyReadingCallback(List<DailyReadingChapterModel> data, boolean isBackground);

    void getReadPlanCallback(List<DailyReadingReadPlanModel> data, boolean isBackground);

}
