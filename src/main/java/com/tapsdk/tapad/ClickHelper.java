package com.tapsdk.tapad;

// Made by the layout manager and not used further.
public class ClickHelper {
}
