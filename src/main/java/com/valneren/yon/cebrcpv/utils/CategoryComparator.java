package com.valneren.yon.cebrcpv.utils;

import com.valneren.yon.cebrcpv.Home.BookModel;

import java.util.Comparator;

/**
 * Completed (100%) categories come after all others, by id descending among themselves; others
 * sort by percent, then stat, then id, all descending.
 */
public class CategoryComparator implements Comparator<BookModel> {

    @Override
    public int compare(BookModel o1, BookModel o2) {
        int percent1 = o1.getPercent();
        int percent2 = o2.getPercent();

        if (percent1 == 100 && percent2 != 100){
            return 1;
        }else if (percent2 == 100 && percent1 != 100){
            return -1;
        }else if (percent1 == 100 && percent2 == 100){
            return (o2.getIdInt() - 100) - (o1.getIdInt() - 100);
        }

        if (percent1 > 0 || percent2 > 0){
            return percent2 - percent1;
        }

        int stat1 = o1.getCatStat();
        int stat2 = o2.getCatStat();
        if (stat1 > 0 || stat2 > 0){
            return stat2 - stat1;
        }

        return o2.getIdInt() - o1.getIdInt();
    }

}
