/*
 * A pin request's outcome: a status, and a message that ShortcutSupport leaves null when it has
 * none.
 */
package com.tapsdk.tapad;

public final class PinShortcutResult {
    public final PinShortcutStatus status;
    public final String message;

    public PinShortcutResult(PinShortcutStatus status, String message) {
        this.status = status;
        this.message = message;
    }
}
