/*
 * Robolectric tests of the group chat list fragment, hosted in a plain AppCompatActivity. A test
 * seeds rows in the server's groups table, then calls showGroups, which signs in, adds the
 * fragment with commitNow and waits until the list has an adapter. shownNames reads each row's
 * name from the laid-out views, so the checks see what is on screen. Taps go through the rows, the
 * more button and the dialogs it opens.
 */
package app.groupchat;

import static com.project.fiveminutesdate.GroupChat.GroupTesting.BEN;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.CLARA;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.await;
import static com.project.fiveminutesdate.GroupChat.GroupTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;
import com.project.fiveminutesdate.GroupChat.GroupConversation;
import com.project.fiveminutesdate.R;
import com.squareup.picasso.PicassoProvider;

import app.model.ExtendedInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {

    private AppServer server;
    private AppCompatActivity activity;
    private GroupChatFragment fragment;

    @Before
    public void setUp() {
        server = TestServer.start();
        // Registers Picasso's content provider, from which Picasso takes its context, so that rows
        // can load pictures under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private void showGroups(String account) {
        TestServer.signIn(account);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new GroupChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The adapter is set only once the groups have arrived, so await polls for it before any
        // row is read.
        await(() -> fragment.groupsList.getAdapter() != null);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // The count comes from the adapter, but each name is read from a laid-out row through
        // row(), so a row that is not shown fails the read.
        for (int i = 0; i < fragment.groupsList.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(fragment.groupsList, i).findViewById(R.id.chat_group_name)).getText().toString());
        return names;
    }

    @Test
    public void listsTheGroupsOpensOneAndLeadsToCreatingOne() {
        // Clara's group is for men only, so Anna does not see it
        insertClarasSalsaGroup("18 - 79", "male");
        // Signing in after the insert means the first load already contains the salsa group, which
        // the gender restriction then hides.
        showGroups("anna");
        assertEquals(List.of("Language Tandem"), shownNames());

        row(fragment.groupsList, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupConversation.class.getName(), opened.getComponent().getClassName());
        // The opened conversation receives the tapped group as the ExtendedInfo extra "group".
        assertEquals("group_tandem", ((ExtendedInfo) opened.getSerializableExtra("group")).groupId);

        activity.findViewById(R.id.new_group).performClick();
        assertEquals(CreateGroupChat.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingOwnGroupsRemovesTheTappedRowAlsoAfterAnEarlierDelete() {
        // Two more groups owned by BEN, with Second's timestamp a day after Third's; the expected
        // order below is newest first, with the fixture tandem group last.
        for (String name : new String[]{"Second", "Third"})
            server.store.insert("groups", "group_id", "group_" + name, "uid", BEN, "name", name, "description", "",
                    "timestamp", name.equals("Second") ? "2024-04-22 12:00:00" : "2024-04-21 12:00:00", "picture", "",
                    "age_restr", "18-79", "gender_restr", "both", "continent_restr", "all");
        showGroups("ben");
        assertEquals(List.of("Second", "Third", "Language Tandem"), shownNames());

        // Both deletes tap position 0, so the second one only removes "Third" if the handler looks
        // up the row's position at tap time.
        deleteThroughMoreButton(0);
        // The "Third" row was bound at position 1 and now stands at 0
        assertEquals(List.of("Third", "Language Tandem"), shownNames());
        deleteThroughMoreButton(0);

        assertEquals(List.of("Language Tandem"), shownNames());
        // The server-side delete is asynchronous, so the check waits until only group_tandem is
        // left.
        await(() -> server.store.table("groups").size() == 1);
        assertEquals("group_tandem", server.store.table("groups").get(0).get("group_id"));
        await(() -> "Group Deleted!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRowOfOwnGroupReboundToAnotherGroupOffersNoDelete() {
        insertClarasSalsaGroup("18-79", "both");
        showGroups("ben");
        assertEquals(List.of("Salsa", "Language Tandem"), shownNames());
        // Position 1 holds the tandem group, which ben owns, so its more button is shown.
        RecyclerView.ViewHolder own = fragment.groupsList.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, own.itemView.findViewById(R.id.more_group).getVisibility());

        // The list recycles the row to show Clara's group
        fragment.groupsList.getAdapter().onBindViewHolder(own, 0);

        // After rebinding to Clara's group, the more button is hidden and a long click is not
        // handled and opens no dialog.
        assertEquals(View.GONE, own.itemView.findViewById(R.id.more_group).getVisibility());
        assertFalse(own.itemView.performLongClick());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private void insertClarasSalsaGroup(String ageRestriction, String genderRestriction) {
        server.store.insert("groups", "group_id", "group_salsa", "uid", CLARA, "name", "Salsa",
                "description", "Dance", "timestamp", "2024-05-02 10:00:00", "picture", "",
                "age_restr", ageRestriction, "gender_restr", genderRestriction, "continent_restr", "all");
    }

    /**
     * Opens the options through the more button, taps the first item and then the positive button
     * of the confirmation, and idles the main looper so the list has updated before the caller
     * checks it.
     */
    private void deleteThroughMoreButton(int position) {
        row(fragment.groupsList, position).findViewById(R.id.more_group).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
