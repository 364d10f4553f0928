/*
 * Lists the profile visits. onCreateView wires a UserVisitsAdapter to the visits list and starts
 * LoadVisitsTask and MarkVisitsReadTask one after the other without waiting, each given this
 * fragment. parseVisits is the static entry point that refills visits from a server response
 * through ExploreFragment.readUsers.
 */
package com.project.fiveminutesdate.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.project.fiveminutesdate.R;

import app.adapter.UserVisitsAdapter;
import app.featured.LoadVisitsTask;
import app.featured.MarkVisitsReadTask;
import app.featured.ExploreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * MainPage's profile visits tab: the users who opened the user's profile, or "no visits"; opening
 * the tab marks the visits seen.
 */
public class VisitsFragment extends Fragment {

    public FirebaseAuth auth;
    /**
     * The adapter is built on this same list instance, and final keeps it that way: parseVisits
     * refills the list in place rather than replacing it.
     */
    public final List<Object> visits = new ArrayList<>();
    public UserVisitsAdapter visitsAdapter;
    public ProgressBar progressBar;
    public TextView noVisitsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visits, container, false);
        auth = FirebaseAuth.getInstance();
        progressBar = view.findViewById(R.id.visits_progress);
        noVisitsText = view.findViewById(R.id.no_visits_text);
        RecyclerView visitsList = view.findViewById(R.id.visits_list);
        visitsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        visitsAdapter = new UserVisitsAdapter(getActivity(), visits);
        visitsList.setAdapter(visitsAdapter);
        new LoadVisitsTask(this).execute();
        new MarkVisitsReadTask(this).execute();
        return view;
    }

    public static void parseVisits(VisitsFragment fragment, String response) {
        // Cleared first so that a second response replaces the visits instead of appending to
        // them.
        fragment.visits.clear();
        ExploreFragment.readUsers(response, fragment.visits);
    }
}
