package app.auth;

import com.project.fiveminutesdate.Authentication.Authentication;

public class FacebookLoginCallback implements f.e.g_2<f.e.h0.p_2> {
    public final Authentication auth;
    public FacebookLoginCallback(Authentication auth)
    {
        this.auth = auth;
    }

    
}
