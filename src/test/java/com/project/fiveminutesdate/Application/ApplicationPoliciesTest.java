/*
 * Opens the policy screen with each policy name it knows and checks that the matching text is
 * shown.
 */
package com.project.fiveminutesdate.Application;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.project.fiveminutesdate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationPoliciesTest {

    /**
     * Puts the name in the "policy" extra, runs the screen through setup and returns the text of
     * its txt1 view.
     */
    private static String shown(String policy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplicationPolicies.class).putExtra("policy", policy);
        ApplicationPolicies screen = Robolectric.buildActivity(ApplicationPolicies.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.txt1)).getText().toString();
    }

    @Test
    public void eachPolicyNameShowsItsText() {
        // Only a fragment of each text is checked, so edits elsewhere in a policy leave the test
        // passing.
        assertTrue(shown("legal").startsWith("User Generated Content Policy"));
        assertTrue(shown("privacy policy").contains("Data retention and deletion"));
        assertTrue(shown("Licenses").contains("Dexter"));
    }
}
