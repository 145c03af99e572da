/*
 * An empty marker type, implemented by LiteInstanceSchema.
 */
package com.tapsdk.tapad;

public interface InstanceSchema {
}
