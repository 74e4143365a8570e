/*
 * Reads a keyword from the launching intent, shows it as the toolbar title and sends one search
 * request as soon as the views are bound. The returned posts become chapter models through
 * AppUtils.extractPost, each tagged with its first category. They either fill the list through
 * AdapterEventment or switch the screen to the no-data view. The activity is itself the adapter's
 * selection listener, so a tapped chapter is logged through the analytic and then opened by
 * NavigationHelper.
 */
package com.valneren.yon.cebrcpv.Search;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valneren.yon.cebrcpv.Analytics.Analytic;
import com.valneren.yon.cebrcpv.Builder;
import com.valneren.yon.cebrcpv.Evenements.AdapterEventment;
import com.valneren.yon.cebrcpv.Evenements.NormalPostList;
import com.valneren.yon.cebrcpv.R;
import com.valneren.yon.cebrcpv.Repository.IRepository;
import com.valneren.yon.cebrcpv.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.cebrcpv.retrofit.ApiService;
import com.valneren.yon.cebrcpv.retrofit.RestClient;
import com.valneren.yon.cebrcpv.utils.AdsUtils;
import com.valneren.yon.cebrcpv.utils.AppConstants;
import com.valneren.yon.cebrcpv.utils.AppUtils;
import com.valneren.yon.cebrcpv.utils.NavigationHelper;
import com.valneren.yon.cebrcpv.utils.ProgressDialogHelper;
import com.valneren.yon.cebrcpv.utils.SharedObjects;
import com.valneren.yon.cebrcpv.utils.WindowHelper;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the posts for the query passed under AppConstants.KEYWORD and lists the chapters found.
 * Tapping a chapter opens its detail page.
 */
public class SearchActivity extends AppCompatActivity implements NormalPostList.OnChapterSelectedListener {

    /**
     * Taken as-is from the intent; no check for a missing extra happens here, so a null keyword
     * goes straight to the title and the search.
     */
    String keyword;
    RecyclerView rvevenment;
    ImageView ivBackBtn;
    TextView tvToolbarTitle;
    LinearLayout llNoDataFound;
    Toolbar toolbar;
    SharedObjects sharedObjects;
    private FrameLayout adContainerView;
    private ProgressDialog progressDialog;
    private Analytic analytic;
    private IRepository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categories);
        // Created first because WindowHelper and setColorTheme are both given it.
        sharedObjects = new SharedObjects(this);

        WindowHelper.setupWindowView(this, sharedObjects);
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(this);
        // The repository must exist before initView, because initView starts the search.
        initView();
        // Runs after initView because it paints the toolbar, back button and title that initView
        // looks up; called earlier, those fields would still be null.
        setColorTheme();
        // The banner goes into the container that initView looked up, so this also depends on
        // initView having run.
        setupBannerAds();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        // Created here but shown only by searchChapters, which runs at the end of this method.
        progressDialog = ProgressDialogHelper.createProgressDialog(this);
        rvevenment = findViewById(R.id.rvevnments);
        ivBackBtn = findViewById(R.id.ivBackBtn);
        llNoDataFound = findViewById(R.id.llNoDataFound);
        ivBackBtn.setOnClickListener(v -> finish());
        adContainerView = findViewById(R.id.ad_view_container);

        keyword = getIntent().getStringExtra(AppConstants.KEYWORD);
        tvToolbarTitle.setText(keyword);

        // The search starts while onCreate is still running, before the colours and ads are set;
        // the answer arrives later through the callback.
        searchChapters(keyword);
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(this, adContainerView);
    }

    private void setColorTheme() {
        // The header colour is the toolbar background, while the primary colour tints the back
        // icon and the title. Color.parseColor throws IllegalArgumentException on a string it
        // cannot read, such as one that is not of the form "#RRGGBB".
        toolbar.setBackgroundColor(Color.parseColor(sharedObjects.getHeaderColor()));
        ivBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
        tvToolbarTitle.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));
    }

    /**
     * Shows the spinner until the answer arrives. A failure, an error response or a parse error
     * ends in the no-data view, like an empty result.
     */
    private void searchChapters(String query) {
        progressDialog.show();
        ApiService apiService = RestClient.get();
        apiService.search(query).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // Starts empty, so a failed status or a parse error still gives bindSearchAdapter
                // a list and never null.
                List<ChapterModel> chapterModels = new ArrayList<>();
                try {
                    if (response.isSuccessful()) {
                        JSONArray posts = new JSONArray(response.body().toString());
                        // Replaced only once every post parses; a JSONException partway through
                        // keeps the earlier empty list, so one bad post hides all hits.
                        chapterModels = extractChapters(posts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindSearchAdapter(chapterModels);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                // A transport failure is shown exactly like an empty result: the no-data view and
                // its toast.
                bindSearchAdapter(new ArrayList<>());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * A hit may belong to any category, so each post's category id is its first "categories"
     * entry.
     */
    private List<ChapterModel> extractChapters(JSONArray posts) throws JSONException {
        List<ChapterModel> chapterModels = new ArrayList<>();
        int len = posts.length();
        for (int i = 0; i < len; i++) {
            JSONObject post = posts.getJSONObject(i);
            // getJSONArray throws when the key is absent, and getInt(0) throws when the array is
            // empty; either one ends the whole extraction. Example: categories [12, 40] gives
            // catId 12.
            int catId = post.getJSONArray("categories").getInt(0);
            // Results keep the server's order of posts.
            chapterModels.add(AppUtils.extractPost(post, repository, catId));
        }
        return chapterModels;
    }

    /**
     * An empty list shows the no-data view and a toast instead of an adapter.
     */
    private void bindSearchAdapter(List<ChapterModel> chapterModels) {
        if (chapterModels.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvevenment.setVisibility(View.VISIBLE);
            // A new adapter is built for each result and replaces any earlier one on the
            // RecyclerView; this activity is passed as the listener that receives
            // didChapterSelected.
            AdapterEventment adapterEventment = new AdapterEventment(this, chapterModels, rvevenment, this);
            rvevenment.setAdapter(adapterEventment);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvevenment.setVisibility(View.GONE);
            Toast.makeText(this, "No item found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void didChapterSelected(int position, ChapterModel model) {
        // The event is logged before navigation, with "search" as its source.
        analytic.goToDetailContent(model.getCatId(), model.getId(), model.getTitle(), "search");
        NavigationHelper.goToDetailContent(this, model.getCatId(), model.getId(), "");
    }
}
