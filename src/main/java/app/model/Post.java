/*
 * Holds one feed post and its owner's profile as public strings. It has no constructor, so the
 * code that builds a post sets each field by hand. PostImageClickListener reads the first fifteen
 * fields, brand to reviewCount, back in order as a LocationRecord, so changing their order or
 * meaning breaks that profile.
 */
package app.model;

import java.io.Serializable;

/**
 * A post of the public feed with its owner's profile. It travels to CommentsActivity as the "post"
 * extra, so it is Serializable. The field names are the ones the screens use; the comment on each
 * group says what it holds.
 */
public class Post implements Serializable {

    // The owner's profile in LocationRecord order: uid, username, birth date, picture URL,
    // description, gender, latitude, longitude, last seen, allowed, native language, interested
    // language, profile mode, join date, points
    public String brand;
    public String color;
    public String model;
    public String material;
    public String price;
    public String size;
    public String season;
    public String gender;
    public String origin;
    public String condition;
    public String quantity;
    public String discount;
    public String weight;
    public String rating;
    public String reviewCount;
    // "y" when the owner is verified, "y" when a moderator confirmed the post
    public String notes;
    public String warranty;
    // The post's text, its image URL ("" for none), its time (UTC "yyyy-MM-dd HH:mm:ss"), its
    // like and comment counts and its id
    public String name;
    /**
     * unit holds the image URL; an empty string means the post has no picture.
     */
    public String unit;
    public String description;
    public String barcode;
    public String sku;
    public String postId;
}
