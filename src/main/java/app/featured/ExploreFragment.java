/*
 * Builds the explore tab and keeps its two lists. onCreateView reads the stored profile, location
 * and continent table, wires both RecyclerViews to lists the fragment owns and starts the featured
 * load. onResume and refresh reload the filtered users. The tasks and listeners it creates hold
 * the fragment and reach its public fields and static helpers, so onCreateView must set those
 * fields before any of them runs. readUsers is the parser both lists share.
 */
package app.featured;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.FilterActivity;
import com.project.fiveminutesdate.FivedGame.LookingForMatchActivity;
import com.project.fiveminutesdate.MainPage;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import app.adapter.FeaturedUserAdapter;
import app.adapter.UserListAdapter;
import app.model.LocationRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MainPage's explore tab: the featured users strip with the button that features the user's own
 * profile, the users chosen by the filters that FilterActivity stores, and the ways to the filters
 * and to the five-minute match.
 */
public class ExploreFragment extends Fragment {

    public FirebaseAuth auth;
    public SharedPreferences preferences;
    public LocationRecord profile;
    /**
     * This list is owned here and handed to FeaturedUserAdapter. parseFeaturedUsers refills the
     * same list object, so the adapter keeps seeing it.
     */
    public final List<LocationRecord> featuredUsers = new ArrayList<>();
    public FeaturedUserAdapter featuredAdapter;
    /**
     * The element type is Object. readUsers still accepts it, because its target is a List<? super
     * LocationRecord>.
     */
    public final List<Object> users = new ArrayList<>();
    public UserListAdapter usersAdapter;
    public Button featureButton;
    /**
     * Each dialog is created once per view and reused; showMessage replaces the message dialog's
     * content on every call.
     */
    public Dialog messageDialog, problemDialog;
    /** ISO country code to continent name, for the location upload. */
    public String continentsJson;
    public String country, continent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        auth = FirebaseAuth.getInstance();
        // LoadUsersTask reads every filter and the saved coordinates from this file.
        preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The cast requires the host activity to be MainPage.
        profile = ((MainPage) getActivity()).fetchUserProfile();
        // The last known ones stay when the location can't be placed in a country.
        country = preferences.getString("country", "Unknown");
        continent = preferences.getString("continent", "Unknown");
        // The \A delimiter makes next() return the whole raw resource as one string.
        continentsJson = new Scanner(getResources().openRawResource(R.raw.continents)).useDelimiter("\\A").next();
        messageDialog = new Dialog(getActivity());
        problemDialog = new Dialog(getActivity());

        RecyclerView featuredList = view.findViewById(R.id.featured_users);
        featuredList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        featuredAdapter = new FeaturedUserAdapter(getActivity(), featuredUsers);
        featuredList.setAdapter(featuredAdapter);
        // The featured load starts immediately, while the users list waits for onResume.
        new FeaturedUsersTask(this).execute();

        RecyclerView usersList = view.findViewById(R.id.users_list);
        usersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        usersAdapter = new UserListAdapter(getActivity(), users);
        // There is no load here: onResume, which follows onCreateView, starts the first
        // LoadUsersTask.
        usersList.setAdapter(usersAdapter);

        ImageView myPicture = view.findViewById(R.id.my_picture);
        String pictureUrl = profile.pictureUrl;
        // An empty URL skips loading and leaves the view as it was inflated.
        if (!pictureUrl.equals("")) {
            // OFFLINE restricts this load to what Picasso has cached. The outcome goes to
            // ImageLoadCallback along with the URL and the target view.
            Picasso.get().load(pictureUrl).networkPolicy(NetworkPolicy.OFFLINE).into(myPicture, new ImageLoadCallback(this, pictureUrl, myPicture));
        }
        // Featuring costs 12 points; the button stays off until the server has answered.
        featureButton = view.findViewById(R.id.feature_button);
        featureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request is queued, so a second tap cannot
                // queue a second insert; FeatureErrorListener turns it back on.
                featureButton.setEnabled(false);
                // Posts the signed-in uid; the outcome goes to InsertResponseListener or to
                // FeatureErrorListener.
                MainPage.requestQueue.add(new FeaturedPostRequest(ExploreFragment.this, Request.Method.POST, "http://203.0.113.10/insert_featured_user.php",
                        new InsertResponseListener(ExploreFragment.this), new FeatureErrorListener(ExploreFragment.this), auth.getUid()));
            }
        });
        view.findViewById(R.id.filter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FilterActivity.class));
            }
        });
        view.findViewById(R.id.match_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LookingForMatchActivity.class));
            }
        });
        return view;
    }

    /**
     * Also runs on the way back from FilterActivity, so the list follows the filters just stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        new LoadUsersTask(this).execute();
    }

    /**
     * Called by MainPage once it saved a new location: uploads it with its country and continent
     * and reloads the users around it. Off screen (another tab shown) nothing is done.
     */
    public void refresh() {
        if (isAdded()) {
            // AsyncTasks started with execute() share one serial executor, so the location upload
            // finishes before the user query starts.
            new UpdateLocationTask(this).execute();
            new LoadUsersTask(this).execute();
        }
    }

    public LocationRecord getProfile() {
        return profile;
    }

    /** The UTC time MainPage stored with the last location. */
    public String getLastSeen() {
        // Empty when no location has been saved yet.
        return preferences.getString("last_seen", "");
    }

    public static void parseFeaturedUsers(ExploreFragment fragment, String response) {
        // The list is cleared first, so each reply replaces the strip instead of adding to it.
        // This method does not notify featuredAdapter.
        fragment.featuredUsers.clear();
        readUsers(response, fragment.featuredUsers);
    }

    public static void showMessage(ExploreFragment fragment, String message) {
        // The content view is set on every call, so the text and the close listener are bound to
        // fresh views each time.
        fragment.messageDialog.setContentView(R.layout.if_problem_featured);
        ((TextView) fragment.messageDialog.findViewById(R.id.textView18)).setText(message);
        fragment.messageDialog.findViewById(R.id.close).setOnClickListener(new DismissMessageDialogListener(fragment));
        // A transparent window background means only the inflated layout is drawn.
        fragment.messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        fragment.messageDialog.show();
    }

    /** The user's own profile is in the featured strip now. */
    public static void onFeatured(ExploreFragment fragment) {
        // Reloads the whole strip from the server instead of inserting the profile locally.
        new FeaturedUsersTask(fragment).execute();
    }

    /**
     * Adds the users of a {"success":1,"users":[…]} reply, as the server's user lists give them,
     * leaving out the banned ones (allowed other than "yes"); their points are not sent. Any other
     * reply adds nothing.
     */
    public static void readUsers(String response, List<? super LocationRecord> target) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.getInt("success") == 1) {
                JSONArray list = obj.getJSONArray("users");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject user = list.getJSONObject(i);
                    // Fields are read by name. The thirteenth argument is always "public" and the
                    // fifteenth always empty; neither is read from the reply.
                    LocationRecord record = new LocationRecord(user.getString("uid"), user.getString("name"), user.getString("birthdate"),
                            user.getString("picture"), user.getString("description"), user.getString("gender"), user.getString("latitude"),
                            user.getString("longitude"), user.getString("last_seen"), user.getString("allowed"), user.getString("language"),
                            user.getString("interested_lang"), "public", user.getString("join_date"), "");
                    // The comparison is exact, so "Yes" or "1" counts as banned.
                    if (record.allowed.equals("yes")) {
                        target.add(record);
                    }
                }
            }
        } catch (Exception e) {
            // The catch covers both text that is not JSON and a malformed entry. In the second
            // case, the users added before that entry stay in target.
            e.printStackTrace();
        }
    }
}
