/*
 * Holds one pending verification request as public strings; the constructor copies each argument
 * into the same-named field. age, latitude and longitude stay strings, so any arithmetic on them
 * needs parsing first.
 */
package app.model;

/**
 * A user waiting for the verification of the profile, with the picture sent for it.
 */
public class UserEntry {

    public String userId;
    public String verificationPicture;
    public String profilePicture;
    public String name;
    public String gender;
    public String age;
    public String latitude;
    public String longitude;

    public UserEntry(String userId, String verificationPicture, String profilePicture, String name,
                     String gender, String age, String latitude, String longitude) {
        this.userId = userId;
        this.verificationPicture = verificationPicture;
        this.profilePicture = profilePicture;
        this.name = name;
        this.gender = gender;
        this.age = age;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
