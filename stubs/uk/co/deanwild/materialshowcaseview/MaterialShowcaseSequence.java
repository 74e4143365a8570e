// Stand-in for MaterialShowcaseSequence (uk.co.deanwild:materialshowcaseview), which no registry here serves.
// start() shows the tips one after another, each after the configured delay, the next one once the previous
// is dismissed. A sequence id runs once ever: started ids are kept in SharedPreferences, and a later start()
// with the same id shows nothing.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private static final String PREFS_NAME = "showcase_sequences";

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
        return this;
    }

    public void start() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "fired_" + sequenceId;
        if (prefs.getBoolean(key, false)) {
            return;
        }
        prefs.edit().putBoolean(key, true).apply();
        showItem(0);
    }

    private void showItem(int index) {
        if (index >= items.size()) {
            return;
        }
        handler.postDelayed(() -> {
            if (!activity.isFinishing()) {
                items.get(index).show(activity, () -> showItem(index + 1));
            }
        }, config.getDelay());
    }
}
