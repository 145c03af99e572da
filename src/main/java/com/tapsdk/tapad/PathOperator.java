/*
 * Maps a path-operation code from 1 to 5 to its name, for example 3 to "Subtract"; any other code
 * returns the string "null", not a null reference.
 */
package com.tapsdk.tapad;

public final class PathOperator {
    /**
     * Get the name for the pathOp.
     */
    public static String nameOf(int op) {
        switch (op) {
            case 1:
                return "Merge";
            case 2:
                return "Add";
            case 3:
                return "Subtract";
            case 4:
                return "Intersect";
            case 5:
                return "ExcludeIntersections";
            default:
                return "null";
        }
    }
}
