/*
 * Checks ComposedUUID as a value and its revision handling. A clone is altered one part at a time
 * to show what each reduced ID ignores: the contextless ID ignores the context, the version ID
 * also ignores the sequence, and the version ID does not ignore the root flag. Revisions are
 * checked as absolute numbers and as relative forms, where numeric reads throw.
 */
package vellavex.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Compare and copy ComposedUUID values, and work with their revisions.
 */
class ComposedUUIDTest
{
    @Test
    void comparesAndCopies()
    {
        final ComposedUUID uuid = new ComposedUUID("c", "o", true, "2", "b", 4);
        // The clone must be a distinct object that is equal and has the same hash.
        final ComposedUUID copy = uuid.clone();
        assertNotSame(uuid, copy);
        assertEquals(uuid, copy);
        assertEquals(uuid.hashCode(), copy.hashCode());

        copy.setContextUUID("other");
        assertNotEquals(uuid, copy);
        assertTrue(uuid.hasEqualContextlessID(copy));
        assertEquals(uuid.getContextlessID(), copy.getContextlessID());
        copy.setLocalReuseSequence(5);
        assertFalse(uuid.hasEqualContextlessID(copy));
        assertTrue(uuid.hasEqualVersionID(copy));
        assertEquals(uuid.getVersionID(), copy.getVersionID());
        copy.setRoot(false);
        assertFalse(uuid.hasEqualVersionID(copy));

        // Dropping revision and branch keeps the sequence 4.
        assertEquals(ComposedUUIDParser.composeUUID("c", true, "o", null, null, 4), uuid.getUUIDwithoutRevisionBranch());
        assertFalse(uuid.isJustObjectUUIDSet());
        // A root flag and a sequence still count as only the object being set.
        assertTrue(new ComposedUUID(null, "o", true, null, null, 4).isJustObjectUUIDSet());
    }

    @Test
    void worksWithAbsoluteRevisions()
    {
        final ComposedUUID uuid = new ComposedUUID();
        // 41 plus one gives "42" as text and 42 as a number; an absolute revision has no relative
        // value, reported as -1.
        uuid.setRevision(41L);
        uuid.incrementRevision();
        assertEquals("42", uuid.getRevision());
        assertEquals(42L, uuid.getRevisionAsNumber());
        assertFalse(uuid.isRelativeRevision());
        assertFalse(uuid.isRevisionNullOrRelativeRevision());
        assertEquals(-1L, uuid.getRelativeRevision());
    }

    @Test
    void worksWithRelativeRevisions()
    {
        final ComposedUUID uuid = new ComposedUUID();
        // The long, "R+7" and "-3" are all accepted; the stored form matches
        // buildRelativeRevision.
        uuid.setRelativeRevision(5L);
        assertEquals(ComposedUUIDUtil.buildRelativeRevision(5), uuid.getRevision());
        uuid.setRelativeRevision("R+7");
        assertEquals(7L, uuid.getRelativeRevision());
        uuid.setRelativeRevision("-3");
        assertEquals(-3L, uuid.getRelativeRevision());
        assertTrue(uuid.isRelativeRevision());
        assertTrue(uuid.isRevisionNullOrRelativeRevision());
        // The composed string also shows the revision as relative.
        assertTrue(ComposedUUIDUtil.isRelativeRevision(uuid.toString()));
        // A relative revision is not a number, so reading or incrementing it throws.
        assertThrows(NumberFormatException.class, uuid::getRevisionAsNumber);
        assertThrows(NumberFormatException.class, uuid::incrementRevision);

        // A null revision counts as null-or-relative but not as relative, and still cannot be read
        // as a number.
        uuid.setRelativeRevision((String) null);
        assertTrue(uuid.isRevisionNullOrRelativeRevision());
        assertFalse(uuid.isRelativeRevision());
        assertThrows(NumberFormatException.class, uuid::getRevisionAsNumber);
    }
}
