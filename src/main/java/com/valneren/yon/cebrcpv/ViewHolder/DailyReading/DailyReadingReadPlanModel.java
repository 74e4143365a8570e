/*
 * Holds a plan's fixed details (id, name, duration, description and enabled flag), which the
 * five-argument constructor sets once, and a selected flag that can change. It reports itself as a
 * DAILYREADING_READPLAN cell in the matching section.
 */
package com.valneren.yon.cebrcpv.ViewHolder.DailyReading;

import com.valneren.yon.cebrcpv.ViewHolder.CellSection;
import com.valneren.yon.cebrcpv.ViewHolder.CellViewType;
import com.valneren.yon.cebrcpv.ViewHolder.ICellModel;

/**
 * A reading plan. The stored plan list is the only place the user's choice lives, so selected is
 * persisted with the rest.
 */
public class DailyReadingReadPlanModel implements ICellModel {

    private int id;
    private String readPlanName = "";
    private String duration = "";
    private String description = "";
    /**
     * Set only by the constructor or by Gson when a stored plan is restored.
     */
    private boolean enable;
    /**
     * Starts false in both constructors; only setSelected changes it.
     */
    private boolean selected;

    // For Gson.
    public DailyReadingReadPlanModel() {
    }

    /**
     * Leaves selected false, so a plan becomes chosen only through a later setSelected call; the
     * no-argument form relies on Gson to fill every field.
     */
    public DailyReadingReadPlanModel(int id, String planName, String duration, String description, boolean isEnable) {
        this.id = id;
        this.readPlanName = planName;
        this.duration = duration;
        this.description = description;
        this.enable = isEnable;
    }

    public int getId() {
        return id;
    }

    public String getReadPlanName() {
        return readPlanName;
    }

    public String getDuration() {
        return duration;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears the flag on other plans; keeping a single selected plan is up to the
     * caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        return CellViewType.DAILYREADING_READPLAN;
    }

    @Override
    public int getSection() {
        return CellSection.DAILYREADING_READPLAN;
    }
}
