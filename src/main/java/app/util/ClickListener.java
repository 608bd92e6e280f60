/*
 * Callback offering two separate actions, a first and a second.
 */
package app.util;

public interface ClickListener {
    void onFirstAction();
    void onSecondAction();
}
