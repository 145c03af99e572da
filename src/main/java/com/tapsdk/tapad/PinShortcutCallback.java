package com.tapsdk.tapad;

// Gets a pin request's outcome; it may be called before requestPinShortcut returns.
public interface PinShortcutCallback {
    void onResult(PinShortcutResult result);
}
