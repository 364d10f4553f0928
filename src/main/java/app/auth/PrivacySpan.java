/*
 * Makes a clickable, underlined span for the privacy policy text. A tap calls
 * Authentication.openPolicy with the key "privacy policy", matching how LegalSpan handles the
 * legal text.
 */
package app.auth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.project.fiveminutesdate.Authentication.Authentication;

public class PrivacySpan extends ClickableSpan {

    public final Authentication auth;

    public PrivacySpan(Authentication auth)
    {
        this.auth = auth;
    }
    @Override
    public void onClick(View widget) {
        Authentication.openPolicy(auth, "privacy policy");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the colour from the paint's linkColor before underlining.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
