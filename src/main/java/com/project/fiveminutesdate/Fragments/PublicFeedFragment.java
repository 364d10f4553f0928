/*
 * Shows the public post feed. onCreateView sets up the list and a button that opens PublishPost.
 * onResume runs on every return to the tab: it shows the progress bar and starts a FeedFetchTask
 * with this fragment as its StringCallback. onResult receives the server's JSON text, rebuilds
 * posts from it and inserts the shared MainPage.nativeAd. posts is a list of Object because it
 * mixes Post items with the ad.
 */
package com.project.fiveminutesdate.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.PublicPosts.PublishPost;
import com.project.fiveminutesdate.R;
import app.core.StringCallback;
import app.model.Post;
import app.publicposts.ui.FeedFetchTask;
import app.transition.TransitionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The public feed tab: everyone's posts, newest first, through PostAdapter, with the loaded native
 * ad among them, and the way to PublishPost. The feed is fetched each time the tab shows, so a post
 * just published or a like or comment just counted is seen.
 */
public class PublicFeedFragment extends Fragment implements StringCallback {
    public RecyclerView postsList;
    public TextView noPostsText;
    public ProgressBar progressBar;
    public List<Object> posts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_feed, container, false);
        postsList = view.findViewById(R.id.posts_recycler);
        noPostsText = view.findViewById(R.id.noPosts);
        progressBar = view.findViewById(R.id.loadPosts);
        postsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        Button newPostButton = view.findViewById(R.id.new_post);
        newPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PublishPost.class));
                // Applied right after startActivity so the new screen opens with the named slide
                // transition instead of the default one.
                TransitionHelper.overrideTransition(getActivity(), "left-to-right");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hiding the empty text and showing the spinner before each fetch keeps an earlier result
        // from showing while the new one loads.
        noPostsText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Started on every resume, so coming back from PublishPost or another screen fetches the
        // feed again.
        new FeedFetchTask(this).execute();
    }

    @Override
    public void onResult(String result) {
        // Cleared first, so repeated resumes never stack copies of the feed. The ad goes in last
        // at index min(3, size): with 10 posts it lands at index 3, after the third post; with 2
        // posts it lands at the end.
        posts.clear();
        try {
            JSONObject resObj = new JSONObject(result);
            // Any value other than 1 leaves the list empty, which also keeps the ad out.
            if (resObj.getInt("success") == 1) {
                JSONArray jarray = resObj.getJSONArray("posts");
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject postObj = jarray.getJSONObject(i);
                    // Each JSON key goes to a Post field of its own, but the field names do not
                    // follow the keys. Code reading a Post must use this mapping: for example, the
                    // post text is in name and the post id is in postId.
                    Post post = new Post();
                    post.brand = postObj.getString("uid");
                    post.color = postObj.getString("name");
                    post.model = postObj.getString("birthdate");
                    post.material = postObj.getString("picture");
                    post.price = postObj.getString("description");
                    post.size = postObj.getString("gender");
                    post.season = postObj.getString("latitude");
                    post.gender = postObj.getString("longitude");
                    post.origin = postObj.getString("last_seen");
                    post.condition = postObj.getString("allowed");
                    post.quantity = postObj.getString("language");
                    post.discount = postObj.getString("interested_lang");
                    post.weight = postObj.getString("mode");
                    post.rating = postObj.getString("join_date");
                    post.reviewCount = postObj.getString("points");
                    post.notes = postObj.getString("verified");
                    post.warranty = postObj.getString("confirmed");
                    post.name = postObj.getString("post_content");
                    post.unit = postObj.getString("post_image");
                    post.description = postObj.getString("timestamp");
                    post.barcode = postObj.getString("likes");
                    post.sku = postObj.getString("comments");
                    post.postId = postObj.getString("post_id");
                    posts.add(post);
                }
            }
        } catch (Exception e) {
            // A missing key or malformed text throws. Posts parsed before the failure stay in the
            // list and the rest are dropped.
            e.printStackTrace();
        }
        // The native ad, once one has loaded, shows after the third post
        if (MainPage.nativeAd != null && !posts.isEmpty())
            posts.add(Math.min(3, posts.size()), MainPage.nativeAd);
    }
}
