package com.valneren.yon.arbavd.Home;

/**
 * Drawer row model. Only its selected flag is ever set.
 */
public class NavigationDrawerModel {

    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
