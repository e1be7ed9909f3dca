/*
 * Checks two helpers that need no server: version comparison, and duration parsing and formatting.
 */
package me.ixsafen.smptools.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CompatTest {

    @Test
    void versionBeforeComparesNumericParts() {
        // A missing patch reads as 0, the -R0.1 suffix is ignored, and v1.2 still counts as before
        // 1.21.2.
        assertTrue(Compat.versionBefore("1.21", 1, 21, 2));
        assertFalse(Compat.versionBefore("1.21.2", 1, 21, 2));
        assertFalse(Compat.versionBefore("1.21.4", 1, 21, 2));
        assertFalse(Compat.versionBefore("1.21.4-R0.1", 1, 21, 2));
        assertTrue(Compat.versionBefore("1.20.6", 1, 21, 2));
        assertFalse(Compat.versionBefore("2.0", 1, 21, 2));
        assertTrue(Compat.versionBefore("v1.2", 1, 21, 2));
    }

    @Test
    void durationsParseAndFormat() {
        // 1h30m is 3600 + 1800 = 5400 seconds. A spaced unit or null falls back to the given
        // default.
        assertEquals(5400, Text.parseDuration("1h30m", 0));
        assertEquals(45, Text.parseDuration(" 45 ", 0));
        assertEquals(7, Text.parseDuration("1 m", 7));
        assertEquals(7, Text.parseDuration(null, 7));
        assertEquals("1m 30s", Text.formatTime(90));
        assertEquals("1h", Text.formatTime(3600));
        assertEquals("1h 1m 1s", Text.formatTime(3661));
        assertEquals("0s", Text.formatTime(0));
    }
}
