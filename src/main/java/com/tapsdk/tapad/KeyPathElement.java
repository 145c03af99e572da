package com.tapsdk.tapad;

// Content that a KeyPath can resolve to.
public interface KeyPathElement {
}
