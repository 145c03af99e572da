/*
 * The text of one highlight tag in AdInfo.highlightTags.
 */
package com.tapsdk.tapad.model.entities;

public class TagDetail {
    public String text;
}
