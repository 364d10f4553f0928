package app.featured;

import f.b.c.q_2;
import f.b.c.u;

public class NoOpErrorListener implements q_2.a {
    public NoOpErrorListener(ProfileActivity profileActivity) {

    }

    @Override
    public void a(u error) {
    }
}
