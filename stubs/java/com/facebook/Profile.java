package com.facebook;

/**
 * Stands in for the Facebook SDK's Profile: the logged-in user's id and names, as the login
 * result carried them; the current one of this process (set by a login, cleared by logOut).
 */
public final class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String firstName;
    private final String name;

    public Profile(String id, String firstName, String name) {
        this.id = id;
        this.firstName = firstName;
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return currentProfile;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getName() {
        return name;
    }
}
