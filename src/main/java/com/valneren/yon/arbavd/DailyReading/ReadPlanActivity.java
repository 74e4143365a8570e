/*
 * Lets the user pick a read plan from the enabled plans saved in the repository. A pick clears
 * every plan's selected flag, marks the plans with the chosen id, saves the list and closes the
 * screen. DailyReadingFragment's onResume then finds a different selected plan and reloads its
 * readings. The toolbar and back button colors come from colors stored in SharedObjects.
 */
package com.valneren.yon.arbavd.DailyReading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.valneren.yon.arbavd.utils.WindowHelper;

import java.util.List;

public class ReadPlanActivity extends AppCompatActivity implements IReadPlanDelegate, View.OnClickListener {

    private IRepository repository;
    private Toolbar toolbar;
    private ImageView ivBackBtn;
    private TextView toolbarTitle;
    private SharedObjects sharedObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readplan);
        // SharedObjects must exist before the window setup and setColorTheme, since both read its
        // colors.
        sharedObjects = new SharedObjects(this);
        WindowHelper.setupWindowView(this, sharedObjects);
        repository = Builder.getRepository();
        RecyclerView recyclerView = findViewById(R.id.readPlanRecycler);

        toolbar = findViewById(R.id.toolbar);

        ivBackBtn = findViewById(R.id.ivBackBtn);
        ivBackBtn.setOnClickListener(this);

        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.readplan));

        // The adaptor reads the plans from the repository itself; the activity is its context and
        // also the delegate that receives picks.
        recyclerView.setAdapter(new ReadPlanAdaptor(this, this));

        setColorTheme();
    }

    private void setColorTheme() {
        // Colors are parsed from stored strings, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        toolbar.setBackgroundColor(Color.parseColor(sharedObjects.getHeaderColor()));
        ivBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
    }

    @Override
    public void didReadPlanSelected(DailyReadingReadPlanModel model) {
        // Reloads the list so that the saved flags are updated, rather than changing only the
        // passed model.
        List<DailyReadingReadPlanModel> readPlanModels = repository.getReadPlan();
        if (readPlanModels != null && readPlanModels.size() > 0) {
            for (DailyReadingReadPlanModel plan : readPlanModels) {
                plan.setSelected(false);
                // Plans are matched by id, so the passed model only needs the right id; any plan
                // with that id ends up marked.
                if (plan.getId() == model.getId()) {
                    plan.setSelected(true);
                }
            }
            repository.saveReadPlan(readPlanModels);
        }
        // Closes the screen even when no plans were saved, in which case the selection stays
        // unchanged.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBackBtn) {
            onBackPressed();
        }
    }
}
