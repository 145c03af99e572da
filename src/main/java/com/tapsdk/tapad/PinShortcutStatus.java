/*
 * The four outcomes ShortcutSupport reports for a pin request.
 */
package com.tapsdk.tapad;

public enum PinShortcutStatus {
    SUCCESS,
    ALREADY_PINNED,
    NOT_SUPPORTED,
    REQUEST_REFUSED
}
