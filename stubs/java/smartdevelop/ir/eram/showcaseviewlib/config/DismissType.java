package smartdevelop.ir.eram.showcaseviewlib.config;

/**
 * Replaces the showcase library's DismissType: where a touch dismisses the guide.
 */
public enum DismissType {
    /**
     * Lowercase names: valueOf and name() match this exact spelling.
     */
    outside,

    anywhere,

    targetView
}
