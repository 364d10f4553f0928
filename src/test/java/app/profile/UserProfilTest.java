/*
 * Opens another user's profile screen as a viewer described in the preferences, then checks what
 * the screen shows and what it sends. Each test builds the profile record from the server's seeded
 * row, the way the user lists pass it, and waits until the screen's loading ends. It then clicks
 * through the screen and checks the started activity, the server store, the local SQLite tables
 * and the notifications recorded by SentNotifications. Toasts, dialogs and started activities are
 * read from Robolectric shadows.
 */
package app.profile;

import static app.profile.Screens.click;
import static app.profile.Screens.confirm;
import static app.profile.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.fiveminutesdate.Application.ContactUs;
import com.project.fiveminutesdate.NormalChat.ChatConversation;
import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;
import com.project.fiveminutesdate.UserActivity.UserProfil;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.core.DatabaseHelper;
import app.model.LocationRecord;
import server.AppServer;
import testing.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfilTest {

    private AppServer server;
    /**
     * Created in setUp before any screen opens, so it records every notification the tests
     * trigger. Each entry reads as the topic and the text joined by a space.
     */
    private SentNotifications notifications;
    /**
     * uids returned by signIn, used to look up rows and to build notification topics.
     */
    private String ben;
    private String clara;

    @Before
    public void setUp() {
        server = TestServer.start();
        ben = TestServer.signIn("ben");
        clara = TestServer.signIn("clara");
        TestServer.signIn("anna");
        Robolectric.setupContentProvider(PicassoProvider.class);
        notifications = new SentNotifications();
        // Anna, a woman in Paris, is the viewer.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("latitude", "48.8566").putString("longitude", "2.3522")
                .putString("gender", "female").apply();
    }

    // The profile of a seeded user, sent as the user lists send it, once its restrictions are in
    private UserProfil open(String uid) throws InterruptedException {
        // Every field comes from the seeded server row, so the record matches what the server
        // holds.
        Map<String, String> u = server.store.row("users", "uid", uid);
        LocationRecord user = new LocationRecord(uid, u.get("name"), u.get("birthdate"), u.get("picture"),
                u.get("description"), u.get("gender"), u.get("latitude"), u.get("longitude"), u.get("last_seen"),
                u.get("allowed"), u.get("language"), u.get("interested_lang"), "public", u.get("join_date"), "4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfil.class).putExtra("user", user);
        UserProfil screen = Robolectric.buildActivity(UserProfil.class, intent).setup().get();
        // The screen shows a loading dialog while it fetches the restrictions. Waiting for it to
        // close means the restriction texts and contact checks are in place before the test acts.
        waitUntil(() -> !screen.loadingDialog.isShowing());
        return screen;
    }

    private static String text(UserProfil screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows for one uid in the app's local database; try-with-resources closes the
     * cursor. The table name is concatenated into the query, so only fixed table names are passed.
     */
    private static int localRows(String table, String uid) {
        try (Cursor rows = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM " + table + " WHERE uid=?", new String[]{uid})) {
            return rows.getCount();
        }
    }

    private static String nextScreen(UserProfil screen) {
        // Throws a NullPointerException when no activity was started, so the test that expects
        // none calls getNextStartedActivity directly.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aProfileShowsTheUserAndLogsTheVisit() throws Exception {
        UserProfil screen = open(ben);
        // The visit notification goes out asynchronously, so the test waits for it before reading
        // sent.get(0).
        waitUntil(() -> !notifications.sent.isEmpty());

        // The age is computed from the same birthdate as the seeded row, so the expected text
        // stays right on any run date.
        int age = Period.between(LocalDate.parse("1992-09-03"), LocalDate.now()).getYears();
        assertEquals("Ben, " + age, text(screen, R.id.username));
        // The distance runs from the viewer's coordinates set in setUp to the user's stored ones,
        // in the screen's format.
        assertEquals("343 km.", text(screen, R.id.location));
        assertEquals("English", text(screen, R.id.textnative));
        assertEquals("Spanish", text(screen, R.id.textinterssted));
        // Current page over the number of pictures: the user has two pictures and the first is
        // shown.
        assertEquals("1/2", text(screen, R.id.imgs_text));
        assertEquals("/topics/views" + ben + " Check out who VISITED your Profile!", notifications.sent.get(0));
        // One visit row on the server and one in the local table, so the visit is logged in both
        // places.
        assertEquals(1, server.store.rows("visits", "receiver_uid", ben).size());
        assertEquals(1, localRows("visits", ben));

        // Each picture of the pager opens full-screen.
        ViewGroup pager = screen.findViewById(R.id.circleUserImage);
        // Measuring and laying out the pager by hand gives it a size, which it needs before its
        // pages are created and can be clicked.
        pager.measure(0, 0);
        pager.layout(0, 0, 480, 600);
        // A set, so the check holds whatever order the pager keeps its children in.
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            click(pager.getChildAt(i));
            Intent full = shadowOf(screen).getNextStartedActivity();
            assertEquals(ShowUserImage.class.getName(), full.getComponent().getClassName());
            opened.add(full.getStringExtra("pic"));
        }
        assertEquals(Set.of("http://203.0.113.10/uploads/ben.png", "http://203.0.113.10/uploads/ben2.png"), opened);

        click(screen.findViewById(R.id.btn_popup_chat));
        assertEquals(ChatConversation.class.getName(), nextScreen(screen));
    }

    @Test
    public void likingBackMakesAMatch() throws Exception {
        UserProfil screen = open(ben);

        // The match notification is only sent after the server replies, so the test waits for it.
        click(screen.findViewById(R.id.btn_love));
        String match = "/topics/views" + ben + " You received a new Match!";
        waitUntil(() -> notifications.sent.contains(match));

        assertTrue(notifications.sent.contains(match));
        assertEquals(2, server.store.table("matches").size());
        assertEquals(1, localRows("likes", ben));
        // The like button is disabled once the like has been sent.
        assertFalse(screen.findViewById(R.id.btn_love).isEnabled());
        // The match dialog's message button opens a chat whose user extra is the liked profile.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.SendMessageMatch));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatConversation.class.getName(), chat.getComponent().getClassName());
        assertEquals(ben, ((LocationRecord) chat.getSerializableExtra("user")).uid);
    }

    @Test
    public void aUserWhoseRestrictionsLeaveTheViewerOutCannotBeContacted() throws Exception {
        UserProfil screen = open(clara);

        // The user accepts only ages 25 to 40 and only males. The viewer is set as female in
        // setUp, so the contact check fails.
        assertEquals("Age: 25-40", text(screen, R.id.age_restr_text));
        assertEquals("Gender: male", text(screen, R.id.gender_restr_text));
        click(screen.findViewById(R.id.btn_popup_chat));
        // Null proves no chat was started; only the toast explains the refusal.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Sorry, this user's privacy settings do not allow you to contact them.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportingOpensTheContactFormAboutTheUser() throws Exception {
        UserProfil screen = open(ben);

        click(screen.findViewById(R.id.user_profile_report));
        // Reporting asks for confirmation first.
        confirm();

        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactUs.class.getName(), form.getComponent().getClassName());
        // The contact form is prefilled with the reported user's uid.
        assertEquals("Report User ID: " + ben, form.getStringExtra("msg"));
    }
}
