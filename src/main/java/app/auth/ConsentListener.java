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
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {


    }

    @Override
    public void a()
    {
        Authentication.showConsentForm(auth);

    }

    @Override
    public void a(String errorDescription) {

    }

    @Override
    public void b()
    {

    }
}
