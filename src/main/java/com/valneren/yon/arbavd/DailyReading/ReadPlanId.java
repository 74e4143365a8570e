/*
 * Maps a named read plan to the string id that it carries.
 */
package com.valneren.yon.arbavd.DailyReading;

public enum ReadPlanId {

    VERSE_OF_THE_DAY("5");

    private final String id;

    ReadPlanId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
