package com.tapsdk.tapad;

// Told of a download task's status changes and progress, on the main thread.
public class DownloadTaskListener {

    public void onStatusChanged(int status) {
    }

    public void onProgress(long downloaded, long total) {
    }
}
