package com.valneren.yon.cebrcpv.Model;

/**
 * A Bible version, i.e. a content site. link is the site's base URL; dailyread is 1 when the site
 * offers daily reading.
 */
public class VersionModel {

    private String name = "";
    private String link = "";
    private boolean active;
    private int dailyread;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getDailyread() {
        return dailyread;
    }

    public void setDailyread(int dailyread) {
        this.dailyread = dailyread;
    }
}
