/*
 * Two strings that an ad carries as its track-back data.
 */
package com.tapsdk.tapad.model.entities;

public class TrackBackData {
    public String data;
    public String extraData;
}
