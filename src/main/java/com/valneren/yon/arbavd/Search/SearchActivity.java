/*
 * Shows server search results for a keyword taken from the launching intent. onCreate takes the
 * repository and analytics from Builder, then initView binds the views and calls search. search
 * shows the progress dialog and enqueues the request. Its response handler parses posts into
 * ChapterModels through extractChapters and hands them to bindChapterAdapter, which either
 * installs an AdapterEventment or reveals the no-data view. The activity is its own
 * chapter-selection listener, so a tapped row comes back to didChapterSelected, which logs the
 * choice and navigates.
 */
package com.valneren.yon.arbavd.Search;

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

import com.valneren.xxx.R;
import com.valneren.yon.arbavd.Analytics.Analytic;
import com.valneren.yon.arbavd.Builder;
import com.valneren.yon.arbavd.Evenements.AdapterEventment;
import com.valneren.yon.arbavd.Evenements.NormalPostList;
import com.valneren.yon.arbavd.Repository.IRepository;
import com.valneren.yon.arbavd.ViewHolder.Chapter.ChapterModel;
import com.valneren.yon.arbavd.retrofit.RestClient;
import com.valneren.yon.arbavd.utils.AdsUtils;
import com.valneren.yon.arbavd.utils.AppConstants;
import com.valneren.yon.arbavd.utils.AppUtils;
import com.valneren.yon.arbavd.utils.NavigationHelper;
import com.valneren.yon.arbavd.utils.ProgressDialogHelper;
import com.valneren.yon.arbavd.utils.SharedObjects;
import com.valneren.yon.arbavd.utils.WindowHelper;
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
 * Lists the chapters the server finds for the query in the AppConstants.KEYWORD extra. Tapping a
 * chapter opens its detail page.
 */
public class SearchActivity extends AppCompatActivity implements NormalPostList.OnChapterSelectedListener {

    RecyclerView rvevenment;
    ImageView ivBackBtn;
    Toolbar toolbar;
    TextView tvToolbarTitle;
    LinearLayout llNoDataFound;
    String keyword;

    private ProgressDialog progressDialog;
    private IRepository repository;
    private Analytic analytic;
    private FrameLayout adContainerView;

    SharedObjects sharedObjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_categories);
        sharedObjects = new SharedObjects(this);
        WindowHelper.setupWindowView(this, sharedObjects);
        // repository and analytic are assigned before initView, so they are set by the time the
        // search response calls extractPost or a row tap reaches didChapterSelected.
        repository = Builder.getRepository();
        analytic = Builder.createAnalytic(this);

        // initView also starts the search.
        initView();
        // setColorTheme runs after initView because it reads toolbar, ivBackBtn and
        // tvToolbarTitle, which initView assigns. Called first, it would throw
        // NullPointerException.
        setColorTheme();
        setupBannerAds();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        progressDialog = ProgressDialogHelper.createProgressDialog(this);

        rvevenment = findViewById(R.id.rvevnments);
        ivBackBtn = findViewById(R.id.ivBackBtn);
        llNoDataFound = findViewById(R.id.llNoDataFound);
        ivBackBtn.setOnClickListener(v -> finish());

        adContainerView = findViewById(R.id.ad_view_container);
        // getStringExtra returns null when the extra is absent, and the value is used unchanged
        // both as the title and as the query.
        keyword = getIntent().getStringExtra(AppConstants.KEYWORD);
        tvToolbarTitle.setText(keyword);
        search(keyword);
    }

    private void setupBannerAds() {
        AdsUtils.createBannerAds(this, adContainerView);
    }

    private void setColorTheme() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // stored header and primary colours must therefore be in a form such as "#RRGGBB".
        toolbar.setBackgroundColor(Color.parseColor(sharedObjects.getHeaderColor()));
        ivBackBtn.setColorFilter(Color.parseColor(sharedObjects.getPrimaryColor()));
        tvToolbarTitle.setTextColor(Color.parseColor(sharedObjects.getPrimaryColor()));
    }

    /**
     * A failed request, an error response or a parse error shows the no-data view.
     */
    private void search(String query) {
        progressDialog.show();
        RestClient.get().search(query).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // list starts empty, so an error status or a JSONException still reaches
                // bindChapterAdapter with zero items and shows the no-data view. A parse error
                // partway through discards the posts parsed so far, because list is only
                // reassigned once extractChapters returns.
                List<ChapterModel> list = new ArrayList<>();
                try {
                    if (response.isSuccessful()) {
                        JSONArray json = new JSONArray(response.body().toString());
                        list = extractChapters(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bindChapterAdapter(list);
                // The dialog is dismissed after binding on both the response and the failure path,
                // since the user cannot cancel it.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                bindChapterAdapter(new ArrayList<>());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Results come from any category, so each post's category is its first "categories" entry.
     */
    private List<ChapterModel> extractChapters(JSONArray json) throws JSONException {
        List<ChapterModel> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject post = json.getJSONObject(i);
            // Only index 0 of "categories" is used: a post listed under [12, 40] is attributed to
            // 12. An empty or missing array throws JSONException, which drops every result.
            int catId = post.getJSONArray("categories").getInt(0);
            list.add(AppUtils.extractPost(post, repository, catId));
        }
        return list;
    }

    private void bindChapterAdapter(List<ChapterModel> list) {
        // An empty list shows the no-data view and a toast instead of an adapter.
        if (list.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvevenment.setVisibility(View.VISIBLE);
            AdapterEventment adapterEventment = new AdapterEventment(this, list, rvevenment, this);
            rvevenment.setAdapter(adapterEventment);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvevenment.setVisibility(View.GONE);
            Toast.makeText(this, "No item found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void didChapterSelected(int position, ChapterModel model) {
        // The analytics event is logged before navigating, with the chapter's category id, post id
        // and title and the literal "search".
        analytic.goToDetailContent(model.getCatId(), model.getId(), model.getTitle(), "search");
        NavigationHelper.goToDetailContent(this, model.getCatId(), model.getId(), "");
    }
}
