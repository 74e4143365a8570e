/*
 * Pairs a Bible version name with its URL, exposing the name as the Searchable title for the
 * search dialog.
 */
package com.valneren.yon.arbavd.Model;

import ir.mirrajabi.searchdialog.core.Searchable;

public class SearchBibleVersionModel implements Searchable {
    private String versionName;
    private String url;

    public SearchBibleVersionModel(String versionName, String url) {
        this.versionName = versionName;
        this.url = url;
    }

    @Override
    public String getTitle() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SearchBibleVersionModel setTitle(String title) {
        this.versionName = title;
        return this;
    }


}
