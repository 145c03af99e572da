package com.tapsdk.tapad;

public final class DownloadStatusChecker {

    // Both are in DownloadTask's numbering.
    public static boolean matches(int expected, int status) {
        return expected == status;
    }
}
