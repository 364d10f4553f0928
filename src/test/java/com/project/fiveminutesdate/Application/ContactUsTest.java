/*
 * Checks the contact form: prefilling from the preferences and from the "msg" extra, validating
 * the fields, and the mail intent it finally starts.
 */
package com.project.fiveminutesdate.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.project.fiveminutesdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Test
    public void aReportPrefillsTheSubjectAndTheFirstMistakeIsShownOnItsFieldBeforeTheMailIsBuilt() {
        // commit writes the username before the screen is built, and the screen fills the name
        // field from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("username", "Anna").commit();
        Intent report = new Intent(RuntimeEnvironment.getApplication(), ContactUs.class).putExtra("msg", "Report: uid_ben");
        ContactUs screen = Robolectric.buildActivity(ContactUs.class, report).setup().get();
        EditText name = screen.findViewById(R.id.your_name);
        EditText email = screen.findViewById(R.id.your_email);
        EditText subject = screen.findViewById(R.id.your_subject);
        EditText message = screen.findViewById(R.id.your_message);
        assertEquals("Anna", name.getText().toString());
        // The subject comes from the "msg" extra and is disabled, so the report text cannot be
        // edited.
        assertFalse(subject.isEnabled());

        // Both the email and the empty message are wrong here, yet only the email gets an error
        // and nothing is started. Validation therefore stops at the first failing field.
        email.setText("not-an-address");
        screen.findViewById(R.id.post_message).performClick();
        assertEquals("Invalid Email", email.getError());
        assertNull(message.getError());
        assertNull(shadowOf(screen).getNextStartedActivity());

        email.setText("anna@example.com");
        message.setText("He was rude.");
        screen.findViewById(R.id.post_message).performClick();
        // The started activity carries the send intent in its EXTRA_INTENT extra.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Report: uid_ben", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body joins the name, email and message with these labels and newlines.
        assertEquals("name:Anna\nEmail ID:anna@example.com\nMessage:\nHe was rude.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
