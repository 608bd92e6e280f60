/*
 * Invoked from the splash ad callback's skipNextPager so the caller can move on.
 */
package app.util;

public interface SkipPagerListener {
    void skipNextPager();
}
