/*
 * Shows the user a chain of first-run tips, each a circle around one view with its text, dismissed
 * by a touch. presentShowcaseSequence turns every ShowCaseModel into a view through
 * createSequence, adds them to a sequence keyed by id, and starts it.
 */
package com.valneren.yon.cebrcpv.utils;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valneren.yon.cebrcpv.Model.ShowCaseModel;
import com.valneren.yon.cebrcpv.R;

import java.util.List;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ShowCaseHelper  {

    public static void presentShowcaseSequence(Activity context, final String id, List<ShowCaseModel> list) {

        ShowcaseConfig config = new ShowcaseConfig();
        // The same 100 ms delay applies before every tip in the sequence.
        config.setDelay(100); // delay in milliseconds between showcase views

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(context, id);

        sequence.setConfig(config);

        // Tips appear in list order; an empty list adds no tips.
        for (ShowCaseModel model : list) {
            sequence.addSequenceItem(createSequence(context, model.getTarget(), model.getDescription()));
        }

        sequence.start();

    }


    private static MaterialShowcaseView createSequence(Activity context, View target, String contentText) {
        return new MaterialShowcaseView.Builder(context)
                .setTarget(target)
                .setDismissOnTouch(true)
                .setContentText(contentText)
                .withCircleShape()
                .setMaskColour(ContextCompat.getColor(context, R.color.app_main_color))
                .build();
    }
}
