package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Matches a sequence of keys where "*" stands for any single key and "**" for any run of keys.
 */
public final class KeyPath {
  public final List<String> keys;
  // Element this key path resolved to, if any.
  public KeyPathElement resolved;

  /**
   * Copies the key list into a resizable list. The resolved element is shared with the source, not
   * copied.
   */
  public KeyPath(KeyPath keyPath) {
    keys = new ArrayList<>(keyPath.keys);
    resolved = keyPath.resolved;
  }

  /**
   * Create a keypath to match the provided keys.
   */
  public KeyPath(String... keys) {
    // Arrays.asList gives a fixed-size list, so keys cannot be added to or removed from this
    // instance.
    this.keys = Arrays.asList(keys);
  }

  /**
   * Resolves to a terminal leaf where the last key is either a wildcard that matches any key or
   * an exact string match.
   * @param depth current depth
   * @param key key at current depth
   */
  public boolean matchesAt(int depth, String key) {
    if (depth >= keys.size()) {
      return false;
    }

    boolean isLastDepth = depth == keys.size() - 1;
    String keyPattern = keys.get(depth);

    if (keyPattern.equals("**")) {
      // Example: for ["a", "**", "c"], key "c" at depth 1 equals the key after the wildcard, so
      // the path resolves.
      boolean nextPatternIsCurrent = !isLastDepth && keys.get(depth + 1).equals(key);
      if (nextPatternIsCurrent) {
        // The key after the wildcard matches the current key. The path resolves if that key is
        // the last one, or if only a trailing "**" follows it.
        if (depth != keys.size() - 2 && (depth != keys.size() - 3 || !keys.get(keys.size() - 1).equals("**"))) {
          return false;
        } else {
          return true;
        }
      } else if (isLastDepth) {
        // The last key of a keypath is a wildcard - it matches always.
        return true;
      } else  {
        // The keys after the wildcard do not match the current key.
        return false;
      }

    } else if (isLastDepth) {
      // The current path is the last key, it matches as long as the current path is
      // either an exact match or a wildcard.
      return keys.get(depth).equals(key) || keys.get(depth).equals("*");
    } else if (depth == keys.size() - 2 && keys.get(keys.size() - 1).equals("**")) {
      // Only a trailing "**" follows, so the current key decides the match.
      return keys.get(depth).equals(key) || keys.get(depth).equals("*");
    } else {
      return false;
    }
  }

  /**
   * Returns how far depth advances after key. Depth must be below keys.size() unless key is
   * "__container". Example: for ["**", "c"], key "c" at depth 0 gives 2, and any other key gives
   * 0.
   */
  public int incrementDepthBy(int depth, String key) {
    if (key.equals("__container")) {
      // "__container" does not consume a key of the path.
      return 0;
    }
    if (!keys.get(depth).equals("**")) {
      // If it's a normal key then just drill down.
      return 1;
    }
    if (depth == keys.size() - 1) {
      return 0;
    }
    if (keys.get(depth + 1).equals(key)) {
      // Skip both the wildcard and the key it matched.
      return 2;
    }
    return 0;
  }

  /**
   * A depth past the end only lets "__container" through.
   */
  public boolean propagateToNext(int depth, String key) {
    if (key.equals("__container")) {
      return true;
    }
    if (depth >= keys.size()) {
      return false;
    }

    String keyPattern = keys.get(depth);
    return keyPattern.equals(key) ||  keyPattern.equals("**") || keyPattern.equals("*");
  }

  @Override
  public String toString() {
    return "KeyPath{" +
            "keys=" + keys +
            ",resolved=" + (resolved != null) +
            '}';
  }
}
