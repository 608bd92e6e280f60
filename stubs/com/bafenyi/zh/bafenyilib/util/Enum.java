/* Stand-in for the maker's SDK enum holder (not served by any registry): the update kinds and
 * the web pages the SDK can open. */
package com.bafenyi.zh.bafenyilib.util;

public final class Enum {

    private Enum() {
    }

    public enum ShowUpdateType {
        /** The installed version is the newest one. */
        ShowUpdateTypeNone,
        /** A newer version is published. */
        ShowUpdateTypeUpdate
    }

    public enum UrlType {
        UrlTypeUserAgreement,
        UrlTypePrivacy
    }
}
