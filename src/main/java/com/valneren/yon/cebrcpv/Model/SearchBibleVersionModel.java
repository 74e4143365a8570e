/*
 * Holds a display title and a URL so a search dialog can list and filter entries by getTitle;
 * setTitle changes the title and returns this same object, so calls can be chained.
 */
package com.valneren.yon.cebrcpv.Model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SearchBibleVersionModel implements Searchable {
    private String versionName;
    private String url;

    public SearchBibleVersionModel(String title, String url) {
        this.versionName = title;
        this.url = url;
    }


    @Override
    public String getTitle() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public SearchBibleVersionModel setTitle(String title) {
        this.versionName = title;
        return this;
    }
}
