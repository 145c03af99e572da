package com.tapsdk.tapad.model.entities;

public class InteractionInfo {
    // 1 is an app-download ad; any other type opens the landing page
    public int interactionType;
    public String landingUrl;
}
