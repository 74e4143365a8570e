/*
 * Describes one reading plan. The id, name, duration, description and enable flag are fixed at
 * construction, and selected is the only field with a setter. The plan appears in lists as a cell
 * of the read-plan section, and the no-argument constructor lets Gson restore stored plans.
 */
package com.valneren.yon.arbavd.ViewHolder.DailyReading;

import com.valneren.yon.arbavd.ViewHolder.CellSection;
import com.valneren.yon.arbavd.ViewHolder.CellViewType;
import com.valneren.yon.arbavd.ViewHolder.ICellModel;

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
     * enable has no setter, and nothing in this class ties it to selected, so a disabled plan can
     * still be marked selected.
     */
    private boolean enable;
    private boolean selected;

    // For Gson.
    public DailyReadingReadPlanModel() {
    }

    /**
     * selected is not a parameter, so a freshly built plan starts unselected until setSelected
     * changes it.
     */
    public DailyReadingReadPlanModel(int id, String readPlanName, String duration, String description, boolean enable) {
        this.id = id;
        this.readPlanName = readPlanName;
        this.duration = duration;
        this.description = description;
        this.enable = enable;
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
