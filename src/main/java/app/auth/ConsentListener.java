/*
 * Reacts to consent form events for the Authentication activity. Once the form has loaded, it asks
 * Authentication.showConsentForm to display it; closing, opening and errors are ignored.
 */
package app.auth;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.project.fiveminutesdate.Authentication.Authentication;

public class ConsentListener extends ConsentFormListener {

    public final Authentication auth;

    public ConsentListener(Authentication auth)
    {
        this.auth = auth;
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {


    }

    @Override
    public void onConsentFormLoaded()
    {
        // Showing waits for this callback, so the form is displayed only once its content is
        // loaded.
        Authentication.showConsentForm(auth);

    }

    @Override
    public void onConsentFormError(String errorDescription) {

    }

    @Override
    public void onConsentFormOpened()
    {

    }
}
