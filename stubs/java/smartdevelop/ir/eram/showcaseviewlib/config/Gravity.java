package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Replaces the showcase library's Gravity: where the guide's message goes. auto puts it below a
 * target in the top half of the screen and above one in the bottom half.
 */
public enum Gravity {
    /**
     * The library also has center, but here auto is the only value.
     */
    auto
}
