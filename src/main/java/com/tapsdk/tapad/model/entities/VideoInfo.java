/*
 * One ad video: the URL to play and its cover image.
 */
package com.tapsdk.tapad.model.entities;

public class VideoInfo {
    public String videoUrl;
    public ImageInfo coverImage;
}
