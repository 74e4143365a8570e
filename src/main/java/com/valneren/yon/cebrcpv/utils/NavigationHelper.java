/*
 * Opens DetailContentActivity for a chosen book, chapter and verse. The selection is written to
 * the repository before the activity starts, not put in the intent, so saving must come first.
 */
package com.valneren.yon.cebrcpv.utils;

import android.content.Context;
import android.content.Intent;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.DetailContent.DetailContentActivity;
import com.valneren.yon.cebrcpv.Repository.IRepository;

public class NavigationHelper {

    public static void goToDetailContent(Context context, String bookId, String chapterId, String verseNumber){
        IRepository repository = Builder.getRepository();
        repository.saveSelectedBookId(bookId);
        repository.saveSelectedChapterId(chapterId);
        repository.saveSelectedVerseNumber(verseNumber);

        navigate(context, DetailContentActivity.class);
    }

    public static void navigate(Context context, Class<?> destination) {
        Intent intent = new Intent(context, destination);
        context.startActivity(intent);
    }
}
