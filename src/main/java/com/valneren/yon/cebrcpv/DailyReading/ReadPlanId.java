/*
 * Names read plans by string id, the same text form getPlanId returns.
 */
package com.valneren.yon.cebrcpv.DailyReading;

public enum ReadPlanId {

    VERSE_OF_THE_DAY("5");

    private final String id;

    ReadPlanId(String id) {
        this.id = id;
    }

    public String getId(){
        return id;
    }
}
