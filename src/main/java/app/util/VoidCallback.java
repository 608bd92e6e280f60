/*
 * Callback with a single action that takes no arguments and returns nothing.
 */
package app.util;

public interface VoidCallback {
    void onAction();
}
