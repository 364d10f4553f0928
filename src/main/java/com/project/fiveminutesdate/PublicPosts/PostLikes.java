/*
 * Lists the users who liked a post, whose id arrives as the "postId" intent extra. onCreate sets
 * up a vertical list, shows the progress bar and starts a LikesFetchTask with this activity as its
 * StringCallback. onResult parses the JSON reply and adds each liker whose allowed field is "yes"
 * to likers.
 */
package com.project.fiveminutesdate.PublicPosts;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.R;
import app.core.StringCallback;
import app.model.LocationRecord;
import app.publicposts.ui.LikesFetchTask;
import app.transition.TransitionHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostLikes extends AppCompatActivity implements StringCallback {
    public RecyclerView likesList;
    /**
     * Stays null when the intent carries no "postId" extra.
     */
    public String postId;
    public TextView noLikesText;
    /**
     * Cleared only in onCreate, so each later reply's entries are appended after those already
     * held.
     */
    public ArrayList<LocationRecord> likers;
    public ProgressBar progressBar;

    @Override
    public void finish() {
        super.finish();
        TransitionHelper.overrideTransition(this, "right-to-left");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_likes);
        if (getIntent().hasExtra("postId"))
            postId = getIntent().getStringExtra("postId");

        noLikesText = findViewById(R.id.noPostLikes);

        // Setup the List View
        likers = new ArrayList<>();
        progressBar = findViewById(R.id.loadPostLikes);
        likesList = findViewById(R.id.post_likes_recycler);

        // Create a new Linear layout object
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        likesList.setLayoutManager(layoutManager);

        // Execute the likes fetch operation
        noLikesText.setVisibility(View.GONE);
        // The progress bar is shown and the placeholder hidden before the fetch starts.
        progressBar.setVisibility(View.VISIBLE);
        likers.clear();
        try {
            LikesFetchTask task = new LikesFetchTask(this);
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResult(String result) {
        if (result != null) {
            // A null reply, or one without "success", is ignored. A JSON object whose success is
            // not 1 adds nothing.
            if (result.contains("success")) {
                try {
                    // collect the allowed likers into the list
                    JSONObject resObj = new JSONObject(result);
                    int success = resObj.getInt("success");
                    if (success == 1) {
                        JSONArray jarray = resObj.getJSONArray("likers");
                        // Every entry needs all twelve keys read below. A missing key throws
                        // JSONException into the catch, which keeps the likers added before it.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject usrObj = jarray.getJSONObject(i);
                            String uid = usrObj.getString("uid");
                            String name = usrObj.getString("name");
                            String birthdate = usrObj.getString("birthdate");
                            String picture = usrObj.getString("picture");
                            String latitude = usrObj.getString("latitude");
                            String longitude = usrObj.getString("longitude");
                            String description = usrObj.getString("description");
                            String lastSeen = usrObj.getString("last_seen");
                            String allowed = usrObj.getString("allowed");
                            String language = usrObj.getString("language");
                            String interestedLanguage = usrObj.getString("interested_lang");
                            String joinDate = usrObj.getString("join_date");

                            LocationRecord liker = new LocationRecord(uid, name, birthdate, picture, description, "female", latitude, longitude, lastSeen, allowed, language, interestedLanguage, "public", joinDate, "4");
                            // Only likers whose allowed field is exactly "yes" are kept; the match
                            // is case-sensitive.
                            if (liker.allowed.equals("yes"))
                                likers.add(liker);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
