/*
 * Starts activities from a Context; goToDetailContent first saves the selected book, chapter and
 * verse through the repository, then opens DetailContentActivity.
 */
package com.valneren.yon.arbavd.utils;

import android.content.Context;
import android.content.Intent;

import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.DetailContent.DetailContentActivity;
import com.valneren.yon.arbavd.Repository.IRepository;

public class NavigationHelper {
    public static void goToDetailContent(Context context, String bookID, String chapterID, String verseNumber){
        IRepository repository = Builder.getRepository();

        // All three values are saved before navigating, so they are already stored when the detail
        // screen starts.
        repository.saveSelectedBookId(bookID);
        repository.saveSelectedChapterId(chapterID);
        repository.saveSelectedVerseNumber(verseNumber);

        navigate(context, DetailContentActivity.class);
    }

    public static void navigate(Context context,Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }
}
