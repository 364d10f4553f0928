/*
 * Shows the users returned by FetchProfileLikesTask in a two-column grid. onCreate sets up the
 * list, adapter, pull-to-refresh and toolbar, then starts MarkLikesSeenTask. onStart and each
 * refresh start the fetch task again. parseLikes is an instance method that refills the shared
 * likes list from a JSON response.
 */
package com.project.fiveminutesdate.UserActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;

import app.adapter.UserLikesAdapter;
import app.model.LocationRecord;
import app.profile.FetchProfileLikesTask;
import app.profile.MarkLikesSeenTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileLikes extends AppCompatActivity {

    public GridLayoutManager layoutManager;
    public UserLikesAdapter adapter;
    public RecyclerView recyclerView;
    public TextView noLikesText;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Typed as Object for the adapter, though parseLikes adds only LocationRecord entries. The
     * list is cleared and refilled in place, so the adapter keeps the same instance.
     */
    public ArrayList<Object> likes;

    // Firebase auth variable declaration
    public FirebaseAuth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_likes);

        // Initialise Firebase variable
        auth = FirebaseAuth.getInstance();
        noLikesText = findViewById(R.id.no_likes_found_text);
        refreshLayout = findViewById(R.id.likes_refresh);

        likes = new ArrayList<>();

        // RecyclerView initialisation
        recyclerView = findViewById(R.id.likes_recyclerview);
        progressBar = findViewById(R.id.load_likes);
        layoutManager = new GridLayoutManager(this, 2);
        // Each item takes one of the two spans, giving two cells per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchLikes(ProfileLikes.this);
                // The spinner stops as soon as the task is started, not when results arrive.
                refreshLayout.setRefreshing(false);
            }
        });

        // We set up the UserLikesAdapter for the RecyclerView
        adapter = new UserLikesAdapter(this, likes);
        recyclerView.setAdapter(adapter);

        // Toolbar initialisation
        Toolbar toolbar = findViewById(R.id.toolbar_likes);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Runs once per creation, while the likes fetch in onStart runs each time the screen
        // becomes visible.
        new MarkLikesSeenTask(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up behaves like Back; true is returned for every item.
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onStart() {
        try {
            // Reloads the likes on every onStart; errors while creating or starting the task are
            // only logged.
            new FetchProfileLikesTask(this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    public static void fetchLikes(ProfileLikes likes) {
        new FetchProfileLikesTask(likes).execute();
    }

    /**
     * Expects a response like {"success":1,"users":[...]}, using the key success rather than
     * succeed.
     */
    public void parseLikes(String result) {

        // Hides the empty-state text and shows the progress bar before parsing; this method
        // changes neither back.
        noLikesText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // We flush the likes before proceeding to the parsing
        likes.clear();
        // The raw text is checked before JSON parsing, so a response without the word "success" is
        // skipped entirely and leaves the list empty after the clear above.
        if (result.contains("success")) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("success") == 1) {
                    JSONArray users = obj.getJSONArray("users");
                    // A missing key in any user throws out of the loop, keeping earlier users and
                    // dropping the rest.
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        String uid = user.getString("uid");
                        String name = user.getString("name");
                        String birthdate = user.getString("birthdate");
                        String picture = user.getString("picture");
                        String latitude = user.getString("latitude");
                        String longitude = user.getString("longitude");
                        String description = user.getString("description");
                        String gender = user.getString("gender");
                        String lastSeen = user.getString("last_seen");
                        String allowed = user.getString("allowed");
                        String language = user.getString("language");
                        String interestedLang = user.getString("interested_lang");
                        // Profile mode and points are fixed values, not taken from the response.
                        String profileMode = "public";
                        String joinDate = user.getString("join_date");
                        String points = "4";

                        LocationRecord locationRecord = new LocationRecord(uid, name, birthdate, picture, description, gender, latitude, longitude,
                                lastSeen, allowed, language, interestedLang, profileMode, joinDate, points);

                        // Only users whose allowed field is exactly "yes" are added; others are
                        // dropped without notice.
                        if (locationRecord.allowed.equals("yes")) {
                            likes.add(locationRecord);
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
