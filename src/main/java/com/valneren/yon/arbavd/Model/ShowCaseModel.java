package com.valneren.yon.arbavd.Model;

import android.view.View;

/**
 * One first-run tip: the view to point at and the text shown for it.
 */
public class ShowCaseModel {

    private final View target;
    private final String description;

    public ShowCaseModel(View target, String description) {
        this.target = target;
        this.description = description;
    }

    public View getTarget() {
        return target;
    }

    public String getDescription() {
        return description;
    }
}
