/*
 * Holds one image URL, used for icons, pictures and covers.
 */
package com.tapsdk.tapad.model.entities;

public class ImageInfo {
    public String imageUrl;
}
