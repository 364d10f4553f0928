/*
 * Shows the joinable groups in a RecyclerView. onResume shows the spinner and starts
 * GroupListTask, whose onPostExecute calls onResult. onResult rebuilds the shared groups list from
 * the JSON reply, sets a fresh GroupChatAdapter on it and shows the empty message when nothing was
 * parsed. Results are only applied while the fragment is added, since the views it touches belong
 * to it.
 */
package app.groupchat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;
import com.project.fiveminutesdate.R;

import app.adapter.GroupChatAdapter;
import app.core.StringCallback;
import app.model.ExtendedInfo;
import app.transition.TransitionHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group chats tab: the groups the signed-in user may join, newest first, through
 * GroupChatAdapter (a tap opens the group, its creator may delete it), and the way to
 * CreateGroupChat. The list is fetched each time the tab shows, so a group just created is seen.
 */
public class GroupChatFragment extends Fragment implements StringCallback {

    public RecyclerView groupsList;
    public TextView noGroupsText;
    public ProgressBar progressBar;
    /**
     * Holds ExtendedInfo rows; cleared and refilled on every result and handed to the adapter as
     * it is.
     */
    public List<Object> groups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        groupsList = view.findViewById(R.id.groups_recycler);
        noGroupsText = view.findViewById(R.id.noGroups);
        progressBar = view.findViewById(R.id.loadGroups);
        // Vertical and not reversed, so rows appear in the order the server sent them.
        groupsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        Button newGroupButton = view.findViewById(R.id.new_group);
        newGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CreateGroupChat.class));
                // Runs after startActivity so the new screen opens with the "left-to-right"
                // animation.
                TransitionHelper.overrideTransition(getActivity(), "left-to-right");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides an empty message from an earlier load while the new request runs.
        noGroupsText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        new GroupListTask(this).execute();
    }

    /**
     * The reply of get_group_chats: {"success":1,"groups":[...]}, or "error" when it failed.
     */
    @Override
    public void onResult(String result) {
        // The tab may have been left while the list loaded
        if (!isAdded())
            return;
        progressBar.setVisibility(View.GONE);
        // Cleared first, so repeated resumes never add a second copy of the list.
        groups.clear();
        try {
            JSONObject reply = new JSONObject(result);
            // A reply whose success is not 1 leaves the list empty and shows no toast.
            if (reply.getInt("success") == 1) {
                JSONArray rows = reply.getJSONArray("groups");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // Every field is read with getString; a row missing any of them throws and
                    // ends the loop, keeping only the rows before it.
                    groups.add(new ExtendedInfo(row.getString("uid"), row.getString("name"),
                            row.getString("description"), row.getString("timestamp"),
                            row.getString("group_id"), row.getString("picture"),
                            row.getString("age_restr"), row.getString("gender_restr"),
                            row.getString("continent_restr")));
                }
            }
        } catch (Exception e) {
            // Also reached for the "error" reply, which is not JSON, so a failed request shows
            // this toast and an empty list.
            Toast.makeText(getActivity(), "Error Occured, Try later", Toast.LENGTH_SHORT).show();
        }
        // Set even after a failure, so the list from an earlier resume is always replaced.
        groupsList.setAdapter(new GroupChatAdapter(getActivity(), groups));
        noGroupsText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
