/*
 * The ad's text and media; both media lists start empty rather than null.
 */
package com.tapsdk.tapad.model.entities;

import java.util.ArrayList;
import java.util.List;

public class MaterialInfo {
    public String title;
    public String description;
    public List<ImageInfo> images = new ArrayList<>();
    public List<VideoInfo> videos = new ArrayList<>();
}
