package com.tapsdk.tapad.model.entities;

// An HTTP header sent with the view-monitor URLs.
public class DynamicHeader {
    public String key;
    public String value;
}
