package com.valneren.yon.arbavd.utils;

import com.valneren.yon.arbavd.Home.BookModel;

import java.util.Comparator;

/**
 * Books at 100% come after all others, higher id first among them. Otherwise higher read percent
 * comes first, then higher catStat, then higher id.
 */
public class CategoryComparator implements Comparator<BookModel> {


    @Override
    public int compare(BookModel x, BookModel y) {

        int xReadPercent = x.getPercent();
        int yReadPercent = y.getPercent();

        if(xReadPercent == 100 && yReadPercent != 100){
            return 1;
        }

        else if(yReadPercent == 100 && xReadPercent != 100){
            return -1;
        }

        else if(xReadPercent == 100 && yReadPercent == 100){
            return (y.getIdInt() - 100) - (x.getIdInt() - 100);
        }


        // If either book is partly read, the higher percent sorts first.
        if(xReadPercent > 0 || yReadPercent > 0){
            return yReadPercent - xReadPercent;
        }


        int xCount = x.getCatStat();
        int yCount = y.getCatStat();

        if(xCount > 0 || yCount > 0){
            return yCount - xCount;
        }

        // With no reads or stats, the higher id comes first.
        return (y.getIdInt() ) - (x.getIdInt());
    }
}
