/*
 * Holds one book's identity, name and reading progress as a mutable value object. The no-argument
 * constructor lets Gson rebuild it, while the seven-argument constructor fills every field except
 * catStat, which only setCatStat changes. Fields start as "" or 0, so a key absent from the stored
 * JSON keeps its default rather than becoming null.
 */
package com.valneren.yon.arbavd.Home;

/**
 * A book, i.e. a top-level WordPress category. Stored with Gson in the category cache, so every
 * field (selected, percent, namePercent, catStat included) comes back after a restart.
 */
public class BookModel {

    /**
     * id and idInt are set separately by the constructor, and nothing in this class keeps them in
     * step.
     */
    private String id = "";
    private int idInt;
    private String name = "";
    private String namePercent = "";
    private String parentId = "";
    private boolean selected;
    private int percent;
    private int catStat;

    // For Gson.
    public BookModel() {
    }

    /**
     * Passing null for any string argument replaces the "" default with null. catStat is not a
     * parameter, so it stays 0 until setCatStat is called.
     */
    public BookModel(String id, int idInt, String name, String namePercent, String parentId, boolean selected, int percent) {
        this.id = id;
        this.idInt = idInt;
        this.name = name;
        this.namePercent = namePercent;
        this.parentId = parentId;
        this.selected = selected;
        this.percent = percent;
    }

    public String getId() {
        return id;
    }

    public int getIdInt() {
        return idInt;
    }

    public String getName() {
        return name;
    }

    public String getNamePercent() {
        return namePercent;
    }

    public void setNamePercent(String namePercent) {
        this.namePercent = namePercent;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getCatStat() {
        return catStat;
    }

    public void setCatStat(int catStat) {
        this.catStat = catStat;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
