/*
 * Describes a group chat with its creator, text, creation time, picture and join limits; the
 * constructor stores each argument in the field of the same name without checks.
 */
package app.model;

import java.io.Serializable;

/**
 * A group chat. It travels to GroupConversation as the "group" extra, so it is Serializable.
 */
public class ExtendedInfo implements Serializable {

    public String creatorId;
    public String name;
    public String description;
    // UTC "yyyy-MM-dd HH:mm:ss" of the creation
    public String timestamp;
    public String groupId;
    // Base64 JPEG (or "") when the group is created, the picture's URL when it is listed
    public String imageUrl;
    // Who may join: age range ("18 - 79"), gender and continents
    public String ageRange;
    public String genderLimit;
    public String continentLimit;

    /**
     * Nothing is parsed or checked here, so ageRange stays one string and whoever enforces the
     * limits must split it into its two ages.
     */
    public ExtendedInfo(String creatorId, String name, String description, String timestamp,
                        String groupId, String imageUrl, String ageRange, String genderLimit,
                        String continentLimit) {
        this.creatorId = creatorId;
        this.name = name;
        this.description = description;
        this.timestamp = timestamp;
        this.groupId = groupId;
        this.imageUrl = imageUrl;
        this.ageRange = ageRange;
        this.genderLimit = genderLimit;
        this.continentLimit = continentLimit;
    }
}
