/*
 * Shows matched users in a two-column grid. onCreate builds the list, adapter, pull-to-refresh and
 * toolbar, then starts MarkMatchesSeenTask. onStart and each pull-to-refresh start a
 * MatchesFetchTask. parseMatches turns a JSON response into LocationRecord entries in the shared
 * matches list. The adapter was built over that list, so the parser must keep refilling the same
 * list instance rather than replacing it.
 */
package com.project.fiveminutesdate.UserActivity;

import android.os.Bundle;
import android.view.MenuItem;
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

import app.adapter.UserMatchesAdapter;
import app.model.LocationRecord;
import app.profile.MarkMatchesSeenTask;
import app.profile.MatchesFetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchesActivity extends AppCompatActivity {

    // Firebase auth variable declaration
    public FirebaseAuth auth;

    public GridLayoutManager layoutManager;
    public UserMatchesAdapter adapter;
    public RecyclerView recyclerView;
    public TextView noMatchesText;
    public SwipeRefreshLayout refreshLayout;
    public ProgressBar progressBar;
    /**
     * Backing list handed to UserMatchesAdapter in onCreate; parseMatches clears and refills this
     * instance, so the adapter keeps reading it.
     */
    public ArrayList<LocationRecord> matches;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);

        // Initialise Firebase variable
        auth = FirebaseAuth.getInstance();
        noMatchesText = findViewById(R.id.no_match_found_text);
        refreshLayout = findViewById(R.id.match_refresh);
        matches = new ArrayList<>();

        // RecyclerView initialisation
        recyclerView = findViewById(R.id.match_recyclerview);
        progressBar = findViewById(R.id.load_matches);
        layoutManager = new GridLayoutManager(this, 2);
        // Every item takes one of the two spans, so each row holds two cells.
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
                fetchMatches(MatchesActivity.this);
                // The spinner is turned off as soon as the task is started, without waiting for
                // its result.
                refreshLayout.setRefreshing(false);
            }
        });

        // We set up the UserMatchesAdapter for the RecyclerView
        adapter = new UserMatchesAdapter(this, matches);
        recyclerView.setAdapter(adapter);

        // Toolbar initialisation
        Toolbar toolbar = findViewById(R.id.toolbar_matches);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        new MarkMatchesSeenTask(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow acts like Back; true is returned for every item, so all menu selections
        // count as handled.
        if (id == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onStart() {
        try {
            // Runs on every onStart, so the list is reloaded each time the screen becomes visible
            // again; any exception while creating or starting the task is only logged.
            new MatchesFetchTask(this).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    public static void fetchMatches(MatchesActivity activity) {
        new MatchesFetchTask(activity).execute();
    }

    /**
     * Expects a response like {"succeed":1,"users":[...]}; because the list is cleared first, any
     * other succeed value or unparsable text leaves it empty.
     */
    public static void parseMatches(MatchesActivity activity, String result) {

        // We flush the matches before proceeding to the parsing
        activity.matches.clear();
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("succeed") == 1) {
                JSONArray users = obj.getJSONArray("users");
                // A missing key in any user throws out of the loop, so users parsed before it stay
                // in the list and later ones are skipped.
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
                    // Profile mode and points are fixed here, not read from the response.
                    String profileMode = "public";
                    String joinDate = user.getString("join_date");
                    String points = "4";

                    LocationRecord locationRecord = new LocationRecord(uid, name, birthdate, picture, description, gender, latitude, longitude,
                            lastSeen, allowed, language, interestedLang, profileMode, joinDate, points);

                    // Only users whose allowed field is exactly "yes" are kept; for three users
                    // with "yes", "no", "yes", the list ends with two entries.
                    if (locationRecord.allowed.equals("yes")) {
                        activity.matches.add(locationRecord);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
