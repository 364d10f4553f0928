/*
 * Moderation screen. onCreate binds VerifyUserAdapter to an initially empty users list, sets up
 * the toolbar with an up button and starts FetchUsersToVerifyTask with this activity. The adapter
 * holds the same list object that the public users field exposes. getAge is a static helper that
 * turns a stored birth date into whole years.
 */
package com.project.fiveminutesdate.UserActivity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.R;

import app.adapter.VerifyUserAdapter;
import app.model.UserEntry;
import app.profile.FetchUsersToVerifyTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Moderators' list of the users waiting for verification, each with its verification photo and
 * the approve, reject and ban buttons of VerifyUserAdapter.
 */
public class VerifyProfiles extends AppCompatActivity {

    public List<UserEntry> users;
    public VerifyUserAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_profiles);

        users = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.verify_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VerifyUserAdapter(this, users);
        recyclerView.setAdapter(adapter);

        // Toolbar initialisation
        Toolbar toolbar = findViewById(R.id.toolbar_verify);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        new FetchUsersToVerifyTask(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts as the back key. Every item is reported as handled,
            // because true is returned for all of them.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    // Age in whole years from a "y-m-d" birth date; an unparsable date gives 0.
    public static int getAge(VerifyProfiles activity, String birthdate) {
        int age = 0;
        try {
            // Expects exactly year, month and day as numbers. Fewer than three parts, or a part
            // that is not a number, throws and is caught, so "" or "1990/05/10" gives 0.
            String[] parts = birthdate.split("-");
            Calendar birth = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // Calendar months are zero-based
            birth.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
            age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // A birthday not yet reached this year takes one year off. Born 1990-06-15 with today
            // 2024-03-01 gives 2024 - 1990 = 34, and day 61 of today's year is before day 166 of
            // the birth year, so the result is 33.
            if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
        } catch (Exception e) {
            // unparsable date: age stays 0
        }
        return age;
    }
}
