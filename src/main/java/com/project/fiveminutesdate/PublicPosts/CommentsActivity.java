/*
 * Shows one public post with its author's name, age, gender icon, place and text, and lists the
 * post's comments under an input for writing a new one. onCreate fills the header from the Post
 * passed as the "post" intent extra, wires the image and submit listeners, and starts a
 * CommentsFetchTask. This activity is given to that task as its StringCallback. onResult tells a
 * plain-text submit reply apart from a JSON comment list: the first sends a notification and
 * refetches, the second rebuilds the comments field. The activity needs the "post" extra, because
 * without it post stays null and the header reads fail.
 */
package com.project.fiveminutesdate.PublicPosts;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;
import app.core.StringCallback;
import app.model.Comment;
import app.model.Post;
import app.publicposts.ui.CommentSubmitListener;
import app.publicposts.ui.CommentsFetchTask;
import app.publicposts.ui.PostImageClickListener;
import app.publicposts.ui.ProfileImageCallback;
import app.transition.TransitionHelper;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity implements StringCallback {

    public TextView countryText,
            nameText,
            ageText,
            noCommentsText;
    public EmojiconTextView contentText;
    public ImageView genderImage,
            emojiButton,
            postImage;
    public EmojiconEditText commentInput;
    public RecyclerView commentsList;
    public ConstraintLayout rootView;
    public Button submitButton;
    public FirebaseAuth auth;
    public EmojIconActions emojiPopup;
    /**
     * Rebuilt from each JSON reply in onResult, and it holds only entries whose keywords field
     * equals "yes".
     */
    public List<Comment> comments;
    public SharedPreferences prefs;

    /**
     * Set once in onCreate from the "post" extra, and read again in onResult for the owner's uid
     * in brand.
     */
    public Post post;

    @Override
    public void finish() {
        super.finish();
        TransitionHelper.overrideTransition(this, "left-to-right");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bundling the intents passed from the activity that opened the comment section
        // and extricating the objects passed
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        if (getIntent().hasExtra("post"))
            post = (Post) getIntent().getSerializableExtra("post");

        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        postImage = findViewById(R.id.comment_post_image);
        countryText = findViewById(R.id.comment_post_country);
        nameText = findViewById(R.id.comment_post_name);
        auth = FirebaseAuth.getInstance();
        noCommentsText = findViewById(R.id.noComments);
        ageText = findViewById(R.id.comment_post_age);
        contentText = findViewById(R.id.comment_post_content);

        genderImage = findViewById(R.id.comment_post_gender);

        emojiButton = findViewById(R.id.emoji_button);
        commentsList = findViewById(R.id.comments_recycler);
        rootView = findViewById(R.id.root_view);
        submitButton = findViewById(R.id.submit_comment);
        commentInput = findViewById(R.id.msgText);
        Volley.newRequestQueue(this);
        comments = new ArrayList<>();

        // Create a new Linear layout object
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // With a reversed layout stacked from the end, item 0 sits at the bottom edge and later
        // items are placed above it.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        commentsList.setLayoutManager(layoutManager);

        // Display the content of Post to the views defined in the Activity's XML
        String postImageString = post.material;
        final ImageView img = postImage;
        // An empty material string means no image, so the view keeps its layout default. The
        // OFFLINE policy makes Picasso serve only from its cache, and the callback receives the
        // same URL and view.
        if (!postImageString.equals("")) {
            // load the image into views
            Picasso.get().load(postImageString).placeholder(R.drawable.com_facebook_profile_picture_blank_square).networkPolicy(NetworkPolicy.OFFLINE).into(postImage, new ProfileImageCallback(this, postImageString, img));
        }
        nameText.setText(post.color);

        // Find the age of the user
        StringBuilder bDate = new StringBuilder();
        // post.model is read as a "year-month-day" birthdate.
        String birthdate = post.model;
        int year, month, day;
        int age = 0; // Default age
        try {
            // split the birthdate into year, month and day
            String[] subBdate = birthdate.split("-");
            year = Integer.parseInt(subBdate[0]);
            month = Integer.parseInt(subBdate[1]);
            day = Integer.parseInt(subBdate[2]);
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // Calendar months start at zero
            dob.set(year, month - 1, day);
            // Age is the year difference, minus one when this year's birthday is still ahead. For
            // a June birthday on a day in March, a difference of 30 gives 29. A string with fewer
            // than three parts, or with a non-number part, throws, and the catch sets age to 0, so
            // the view shows "0, ".
            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            // Moving dob into the current year makes the day-of-year comparison tell whether the
            // birthday has passed yet.
            dob.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR))
                age--;
        } catch (Exception e) {
            age = 0;
        }
        bDate.append(age);
        bDate.append(", ");
        String ageStr = bDate.toString();
        ageText.setText(ageStr);

        //Load the gender icon into views
        if (post.size.equals("female"))
            genderImage.setImageResource(R.drawable.female);
        else
            genderImage.setImageResource(R.drawable.male);

        // Display the country and city name into views
        try {
            Geocoder geo = new Geocoder(CommentsActivity.this, Locale.getDefault());
            // post.season and post.gender are parsed as latitude and longitude, and at most one
            // address is requested. A non-numeric value, a geocoder failure or an empty address
            // list ends in the catch, which leaves the country view unchanged.
            List<Address> addresses = geo.getFromLocation(Double.parseDouble(post.season), Double.parseDouble(post.gender), 1);
            String cityAndCountry = addresses.get(0).getLocality() + ", " + addresses.get(0).getCountryName();
            countryText.setText(cityAndCountry);

        } catch (Exception e) {
            e.printStackTrace();
        }
        contentText.setText(post.name);

        // on CLicks
        // when the Post image is clicked
        postImage.setOnClickListener(new PostImageClickListener(this));

        // when the Submit Comment button is pressed
        submitButton.setOnClickListener(new CommentSubmitListener(this));

        // Emoji picker widget
        emojiPopup = new EmojIconActions(CommentsActivity.this, rootView, commentInput, emojiButton);
        emojiPopup.ShowEmojIcon();
        emojiPopup.addEmojiconEditTextList(commentInput);
        emojiPopup.setIconsIds(R.drawable.ic_keyboard_edittext, R.drawable.emoji_1f600);

        // fetch all comments
        noCommentsText.setVisibility(View.GONE);
        // The placeholder is hidden and the list emptied before the first fetch reply arrives.
        comments.clear();
        try {
            // The task is given this activity, which implements StringCallback and so receives the
            // reply in onResult.
            CommentsFetchTask commentTask = new CommentsFetchTask(this);
            commentTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResult(String result) {
        // A null result is ignored and leaves the input and list as they were.
        if (result != null) {
            // The reply to a submitted comment is plain text; the comment list is a JSON object,
            // whose comment texts may hold the same word.
            if (result.contains("Commented") && !result.startsWith("{")) {
                // If comment is added successfully, notify the owner of the Post
                try {
                    // when the current user is also the owner of the Post, then don't send notification
                    if (!auth.getUid().equals(post.brand)) {
                        // Create the notification text
                        String title = prefs.getString("username", "username");
                        // With a stored username "sam" the body reads "sam Commented on your
                        // Post!". With no stored name it starts with "username".
                        String body = title + " Commented on your Post!";

                        // send it
                        getApplicationContext();
                        MainPage.sendTopicNotification(body, post.brand);
                    }

                    // Refresh the comments
                    CommentsFetchTask commentTask = new CommentsFetchTask(this);
                    commentTask.execute();

                    // Clearing and re-enabling the input run only when the notification step did
                    // not throw, because an exception skips them.
                    commentInput.setText("");

                    // enable the Edittext and submit button again
                    commentInput.setEnabled(true);
                    submitButton.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A reply that is neither a plain-text "Commented" nor contains "success" is
                // treated as a failed submit.
                if (result.contains("success")) {
                    // The list is read anew from each reply
                    comments.clear();
                    try {
                        // collect the allowed comments into the list
                        JSONObject resObj = new JSONObject(result);
                        int success = resObj.getInt("success");
                        if (success == 1) {
                            JSONArray jarray = resObj.getJSONArray("comments");
                            // Every entry must carry all sixteen keys read below. A missing key
                            // throws JSONException, which ends the loop and keeps the entries
                            // added so far.
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject usrObj = jarray.getJSONObject(i);
                                String uid = usrObj.getString("uid");
                                String name = usrObj.getString("name");
                                String birthdate = usrObj.getString("birthdate");
                                String picture = usrObj.getString("picture");
                                String latitude = usrObj.getString("latitude");
                                String longitude = usrObj.getString("longitude");
                                String description = usrObj.getString("description");
                                String last_seen = usrObj.getString("last_seen");
                                String allowed = usrObj.getString("allowed");
                                String lang = usrObj.getString("language");
                                String interest = usrObj.getString("interested_lang");
                                String join_date = usrObj.getString("join_date");

                                String id = usrObj.getString("comment_id");
                                String post_id = usrObj.getString("post_id");
                                String content = usrObj.getString("comment_content");
                                String date_time = usrObj.getString("timestamp");
                                Comment comment = new Comment(id, post_id, content, date_time, uid, name, birthdate, picture, description, "female", latitude, longitude, last_seen, allowed, lang, interest, "public", join_date, "2");
                                // The comparison is case-sensitive, so "Yes" or "YES" drops the
                                // comment.
                                if (comment.keywords.equals("yes"))
                                    comments.add(comment);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed submit gives the input back
                    commentInput.setEnabled(true);
                    submitButton.setEnabled(true);
                }
            }
        }
    }
}
