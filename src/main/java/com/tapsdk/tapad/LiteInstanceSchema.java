/*
 * A final, memberless implementation of the InstanceSchema marker.
 */
package com.tapsdk.tapad;

public final class LiteInstanceSchema implements InstanceSchema {
}
