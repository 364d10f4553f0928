package ui.dismiss;

/**
 * Where a touch dismisses the element.
 */
public enum DismissTarget {
    /**
     * Lowercase names: valueOf and name() match this exact spelling.
     */
    outside,

    anywhere,

    targetView
}
