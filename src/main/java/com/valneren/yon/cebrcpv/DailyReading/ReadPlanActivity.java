/*
 * Lists the enabled read plans and stores the tapped one as the only selected plan, then closes.
 * The choice goes to the repository, where DailyReadingFragment reads it on resume and reloads
 * when the id differs from the plan it loaded. Toolbar and back button colours come from colour
 * strings in SharedObjects.
 */
package com.valneren.yon.cebrcpv.DailyReading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.DailyReading.DailyReadingReadPlanModel;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.valneren.yon.cebrcpv.utils.WindowHelper;

import java.util.List;

public class ReadPlanActivity extends AppCompatActivity implements IReadPlanDelegate, View.OnClickListener {

    private ImageView ivBackBtn;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private SharedObjects sharedObjects;
    private IRepository repository;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readplan);

        sharedObjects = new SharedObjects(this);
        WindowHelper.setupWindowView(this, sharedObjects);
        repository = Builder.getRepository();

        RecyclerView recyclerView = findViewById(R.id.readPlanRecycler);
        toolbar = findViewById(R.id.toolbar);
        ivBackBtn = findViewById(R.id.ivBackBtn);
        ivBackBtn.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.readplan));
        // The adaptor reads the plans from the repository itself; this activity receives its taps.
        ReadPlanAdaptor readPlanAdaptor = new ReadPlanAdaptor(this, this);
        recyclerView.setAdapter(readPlanAdaptor);

        setColorTheme();
    }

    private void setColorTheme() {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so stored
        // colours must be in a form such as #RRGGBB.
        toolbar.setBackgroundColor(Color.parseColor(sharedObjects.getHeaderColor()));
        ivBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
    }

    @Override
    public void didReadPlanSelected(DailyReadingReadPlanModel model) {
        List<DailyReadingReadPlanModel> readPlans = repository.getReadPlan();

        if (readPlans != null && readPlans.size() > 0) {
            for (DailyReadingReadPlanModel readPlan : readPlans) {
                readPlan.setSelected(false);

                if (readPlan.getId() == model.getId()) {
                    readPlan.setSelected(true);
                }
            }
            repository.saveReadPlan(readPlans);
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener.
        switch (view.getId()) {
            case R.id.ivBackBtn:
                onBackPressed();
                break;
        }
    }
}
