package com.tapsdk.tapad;

// The in-popup banner; topMargin is in dp.
public final class NotificationData {
    public int topMargin;
}
