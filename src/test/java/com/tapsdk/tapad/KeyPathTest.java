/*
 * Plain JUnit tests, with no Android runtime, that pin how KeyPath matches a key at a given depth.
 * A path element can be a literal key, "*" for any one key, or "**" for any run of keys. The tests
 * also cover how far each key advances the depth and that "__container" keys pass through without
 * consuming a path element. They also check PathOperator names for in-range codes, with the string
 * "null" for 0 and 6, and that SchemaHolder falls back to the lite schema when the full one is
 * absent.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Key paths, path-op names and the schema choice: the parts that need no Android.
public class KeyPathTest {

    @Test
    public void matchesExactSingleAndAnyRunWildcards() {
        KeyPath path = new KeyPath("a", "*", "c");
        assertTrue(path.propagateToNext(0, "a"));
        assertTrue(path.propagateToNext(1, "anything"));
        assertTrue(path.matchesAt(2, "c"));
        assertFalse(path.matchesAt(2, "d"));
        assertFalse(path.matchesAt(0, "a"));
        assertTrue(new KeyPath("a", "*").matchesAt(1, "x"));

        KeyPath run = new KeyPath("a", "**", "c");
        assertTrue(run.matchesAt(1, "c"));
        assertFalse(run.matchesAt(1, "b"));
        assertTrue(new KeyPath("a", "**").matchesAt(1, "whatever"));
        assertTrue(new KeyPath("**", "c", "**").matchesAt(0, "c"));
        assertTrue(new KeyPath("a", "**").matchesAt(0, "a"));
        assertFalse(run.matchesAt(3, "c"));
    }

    @Test
    public void depthStepsAndContainers() {
        KeyPath path = new KeyPath("**", "c");
        // With "**" then "c", meeting "c" at depth 0 consumes both elements and advances by 2,
        // while a key that does not match stays at depth 0 under the wildcard.
        assertEquals(2, path.incrementDepthBy(0, "c"));
        assertEquals(0, path.incrementDepthBy(0, "b"));
        assertEquals(1, path.incrementDepthBy(1, "c"));
        assertEquals(0, new KeyPath("a", "**").incrementDepthBy(1, "x"));
        // "__container" consumes no key, even past the end of the path.
        assertEquals(0, path.incrementDepthBy(5, "__container"));
        assertTrue(path.propagateToNext(5, "__container"));
        assertFalse(path.propagateToNext(2, "c"));
        assertFalse(new KeyPath("a").propagateToNext(0, "b"));
    }

    @Test
    public void pathOperatorNames() {
        assertEquals("Merge", PathOperator.nameOf(1));
        assertEquals("ExcludeIntersections", PathOperator.nameOf(5));
        assertEquals("null", PathOperator.nameOf(0));
        assertEquals("null", PathOperator.nameOf(6));
    }

    @Test
    public void liteSchemaWhenFullSchemaIsAbsent() {
        assertNull(SchemaHolder.fullSchema);
        assertNotNull(SchemaHolder.liteSchema);
    }
}
