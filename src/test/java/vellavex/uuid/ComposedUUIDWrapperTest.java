/*
 * Checks that ComposedUUIDWrapper reads each part of a composed string as the parser does, and
 * that ComposedUUIDCache keeps one parsed instance per string until cleared. Unlike the parser,
 * which hands out copies, the cache returns the very same object on repeated lookups.
 */
package vellavex.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A cache of parsed UUIDs, and reading parts in place.
 */
class ComposedUUIDWrapperTest
{
    @Test
    void readsWhatTheParserReads()
    {
        // Two-digit revision and sequence make the length digits matter beyond one character.
        final String uuid = ComposedUUIDParser.composeUUID("ctx", true, "obj", "12", "br", 34);
        final ComposedUUID parsed = ComposedUUIDParser.parseComposedUUID(uuid);
        final ComposedUUIDWrapper wrapper = new ComposedUUIDWrapper(uuid);
        assertEquals(parsed.getContextUUID(), wrapper.getContextUUID());
        assertTrue(wrapper.isRoot());
        assertEquals(parsed.getObjectUUID(), wrapper.getObjectUUID());
        assertEquals(parsed.getRevision(), wrapper.getRevision());
        assertEquals(12L, wrapper.getRevisionAsNumber());
        assertEquals(parsed.getBranchUUID(), wrapper.getBranchUUID());
        assertEquals(34, wrapper.getLocalReuseSequence());
        assertEquals(parsed.getVersionID(), wrapper.getVersionID());
    }

    @Test
    void readsUUIDWithoutSequenceOrAbsoluteRevision()
    {
        // Without a sequence the wrapper reads 0, and a relative revision cannot be read as a
        // number.
        final ComposedUUIDWrapper wrapper = new ComposedUUIDWrapper(
            ComposedUUIDParser.composeUUID("c", false, "o", "R+1", null, 0));
        assertFalse(wrapper.isRoot());
        assertEquals(0, wrapper.getLocalReuseSequence());
        assertThrows(NumberFormatException.class, wrapper::getRevisionAsNumber);
    }

    @Test
    void keepsParsedUUIDsUntilCleared()
    {
        final String uuid = ComposedUUIDParser.composeUUID("c", true, "o", null, null, 1);
        final ComposedUUID cached = ComposedUUIDCache.getComposedUUID(uuid);
        assertEquals(ComposedUUIDParser.parseComposedUUID(uuid), cached);
        // Repeated lookups give the same instance, so the cache holds the object itself.
        assertSame(cached, ComposedUUIDCache.getComposedUUID(uuid));
        // After clearing, the string is parsed anew: an equal but new instance.
        ComposedUUIDCache.clear();
        assertEquals(cached, ComposedUUIDCache.getComposedUUID(uuid));
        assertNotSame(cached, ComposedUUIDCache.getComposedUUID(uuid));
    }
}
