/*
 * Exercises ComposedUUIDParser against the string form these tests expect: each part is preceded
 * by a base-62 length digit, a flag letter, 'X' for a root, sits between context and object, and
 * characters outside a plain set are escaped as '.' plus three base-62 digits. The shared COMPOSED
 * value is built once from fixed parts and feeds most tests, so changing any of its arguments
 * changes several expectations. Tests cover composing, cutting long parts, parsing and its
 * fallback for plain strings, reading single parts, reduced forms, escaping and validation.
 */
package vellavex.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Compose, parse, read parts, reduce, escape and validate UUID strings.
 */
class ComposedUUIDParserTest
{
    /**
     * The '.' and ':' in this branch must be escaped, so its composed form is longer than the
     * branch itself.
     */
    private static final String BRANCH = "b.1:x";

    private static final String COMPOSED = ComposedUUIDParser.composeUUID("c1", true, "o1", "5", BRANCH, 3);

    @Test
    void composesEveryPartBehindItsLengthDigit()
    {
        // Worked reading: "2c1" is length 2 and "c1", "X" marks the root, "2o1" is the object,
        // "15" is revision "5", 'b' (11 in base 62) announces the 11-character escaped branch,
        // where ".00K" is '.' (code 46) and ".00W" is ':' (code 58), and "13" is sequence 3.
        assertEquals("2c1X2o115b" + "b.00K1.00Wx" + "13", COMPOSED);
        // A root object with no other part composes to the bare object string.
        assertEquals("o1", ComposedUUIDParser.composeUUID(null, true, "o1", null, null, 0));
    }

    @Test
    void cutsPartsOverSixtyOneCharacters()
    {
        // A length is one base-62 digit, so 'Z' (61) is the largest; parts of 70 characters must
        // come back cut to 61.
        final StringBuilder longObject = new StringBuilder();
        for (int i = 0; i < 70; i++)
        {
            longObject.append('a');
        }
        final String composed = ComposedUUIDParser.composeUUID("c", false, longObject.toString(), null, null, 0);
        assertEquals(longObject.substring(0, 61), ComposedUUIDParser.extractObjectUUID(composed));
        final String longContext = ComposedUUIDParser.composeUUID(longObject.toString(), false, "o", null, null, 0);
        assertEquals(longObject.substring(0, 61), ComposedUUIDParser.extractContextUUID(longContext));
        // Escaping '/' takes four characters, so 59 plus 4 gives 63, over 61; the expected 59 'a's
        // show the whole escape is dropped rather than split.
        final String escapedBranch = longObject.substring(0, 59) + "/";
        final String cutBranch = ComposedUUIDParser.composeUUID("c", false, "o", null, escapedBranch, 0);
        assertEquals(longObject.substring(0, 59), ComposedUUIDParser.extractBranchUUID(cutBranch));
    }

    @Test
    void parsesWhatWasComposed()
    {
        // Parsing restores every part, and toString rebuilds the exact same string.
        final ComposedUUID uuid = ComposedUUIDParser.parseComposedUUID(COMPOSED);
        assertEquals(new ComposedUUID("c1", "o1", true, "5", BRANCH, 3), uuid);
        assertEquals(COMPOSED, uuid.toString());
    }

    @Test
    void parsesStringNotInComposedFormAsObjectUUID()
    {
        // Each of these strings must parse as a plain object UUID holding the whole string and no
        // other part, even those that begin like a composed form.
        for (final String plain : new String[] { "abc-def", "2c1Q2o1", "2c1x2o115b", "1ax1o0012z", "1ax1o001z", "0x1o02.a", "0x1o002.a" })
        {
            final ComposedUUID uuid = ComposedUUIDParser.parseComposedUUID(plain);
            assertEquals(new ComposedUUID(null, plain, false, null, null, 0), uuid, plain);
        }
    }

    @Test
    void handsOutCopiesOfCachedParses()
    {
        // Changes to a returned parse must not reach later parses of the same string, so each call
        // yields its own copy.
        ComposedUUIDParser.parseComposedUUID(COMPOSED).setObjectUUID("changed");
        ComposedUUIDParser.parseComposedUUID(COMPOSED).setRevision("9");
        assertEquals("o1", ComposedUUIDParser.parseComposedUUID(COMPOSED).getObjectUUID());
        assertEquals("5", ComposedUUIDParser.extractRevision(COMPOSED));
    }

    @Test
    void extractsEachPart()
    {
        assertEquals("c1", ComposedUUIDParser.extractContextUUID(COMPOSED));
        assertTrue(ComposedUUIDParser.extractIsRoot(COMPOSED));
        assertEquals("o1", ComposedUUIDParser.extractObjectUUID(COMPOSED));
        assertEquals("5", ComposedUUIDParser.extractRevision(COMPOSED));
        assertEquals(5L, ComposedUUIDParser.extractRevisionAsNumber(COMPOSED));
        assertEquals(BRANCH, ComposedUUIDParser.extractBranchUUID(COMPOSED));
        assertEquals(3, ComposedUUIDParser.extractLocalReuseSequence(COMPOSED));
    }

    @Test
    void extractsFromNullAndPlainStrings()
    {
        // Null input gives null, false and -1 rather than an exception.
        assertNull(ComposedUUIDParser.extractContextUUID(null));
        assertFalse(ComposedUUIDParser.extractIsRoot(null));
        assertEquals(-1, ComposedUUIDParser.extractLocalReuseSequence(null));
        assertFalse(ComposedUUIDParser.extractIsRoot(ComposedUUIDParser.composeUUID("c", false, "o", null, null, 0)));
        assertNull(ComposedUUIDParser.extractContextUUID("plain"));
        // A plain string has no revision that reads as a number.
        assertThrows(NumberFormatException.class, () -> ComposedUUIDParser.extractRevisionAsNumber("plain"));
    }

    @Test
    void reducesToEachForm()
    {
        // The version ID drops the context and the sequence but keeps the root flag, object,
        // revision and branch.
        final String versionID = ComposedUUIDParser.composeUUID(null, true, "o1", "5", BRANCH, 0);
        assertEquals(versionID, ComposedUUIDParser.extractVersionID(COMPOSED));
        // The contextless ID keeps the sequence 3.
        assertEquals(ComposedUUIDParser.composeUUID(null, true, "o1", "5", BRANCH, 3),
            ComposedUUIDParser.extractContextlessID(COMPOSED));
        // Reducing a value that already has no context returns it unchanged.
        assertEquals(versionID,
            ComposedUUIDParser.extractContextlessID(ComposedUUIDParser.parseComposedUUID(versionID)));
        // Version-less forms empty revision and branch to two "0" length digits; the first keeps
        // the "13" sequence, the second drops it entirely.
        assertEquals("2c1X2o1" + "00" + "13", ComposedUUIDParser.extractVersionLessUUID(COMPOSED));
        assertEquals("2c1X2o100", ComposedUUIDParser.extractVersionLessUUIDWithoutLRS(COMPOSED));
        // The LRS-less form is the full UUID with sequence 0.
        assertEquals(ComposedUUIDParser.composeUUID("c1", true, "o1", "5", BRANCH, 0),
            ComposedUUIDParser.extractLrsLessUUID(COMPOSED));
    }

    @Test
    void escapesAndReadsBackText()
    {
        // Letters, digits, '-' and '_' pass through unescaped.
        assertEquals("a-_Z9", ComposedUUIDParser.encode("a-_Z9"));
        // 'ä' is code 228 = 3*62 + 42, written ".03G" because 'G' is digit 42.
        assertEquals("a.00Kb.03G", ComposedUUIDParser.encode("a.b\u00e4"));
        final String branch = "r\u00e4l.\uffff/";
        final String composed = ComposedUUIDParser.composeUUID(null, false, "o", null, branch, 0);
        assertEquals(branch, ComposedUUIDParser.extractBranchUUID(composed));
    }

    @Test
    void validatesUUIDs()
    {
        // Hex checks accept both letter cases and '-'; 'G' lies outside hex.
        assertTrue(ComposedUUIDParser.isHexUUID("0aF-9"));
        assertFalse(ComposedUUIDParser.isHexUUID("0aG"));
        assertTrue(ComposedUUIDParser.isValidStandardUUID("0cc175b9-c0f1-36a8-b1c7-ec6e1aa9f02d"));
        assertFalse(ComposedUUIDParser.isValidStandardUUID("xyz"));
        // A composed UUID counts as standard when its context and object are hex; "g" is not.
        assertTrue(ComposedUUIDParser.isValidStandardUUID(ComposedUUIDParser.composeUUID("a-1", true, "b2", null, null, 0)));
        assertFalse(ComposedUUIDParser.isValidStandardUUID(ComposedUUIDParser.composeUUID("g", true, "b2", null, null, 0)));
        assertTrue(ComposedUUIDParser.isValidUUID(COMPOSED));
        // isValidUUID accepts composed and plain hex strings, but not empty, null, a context
        // containing '.', or a composed form with no object.
        assertTrue(ComposedUUIDParser.isValidUUID("ab-12"));
        assertFalse(ComposedUUIDParser.isValidUUID(""));
        assertFalse(ComposedUUIDParser.isValidUUID(null));
        assertFalse(ComposedUUIDParser.isValidUUID("0x1o02.a"));
        assertFalse(ComposedUUIDParser.isValidUUID(ComposedUUIDParser.composeUUID("c.d", true, "o", null, null, 0)));
        assertFalse(ComposedUUIDParser.isValidUUID(ComposedUUIDParser.composeUUID(null, true, null, "1", null, 0)));
    }
}
