/*
 * Tests ComposedUUIDUtil's part comparisons, change detection, branch adaptation and following a
 * parent, on values built by a local helper. Comparisons accept parsed values and strings alike.
 * The adaptation tests run in sequence on the same objects, so later asserts depend on what
 * earlier calls did to them, such as the dependent's branch being removed before one is added
 * again.
 */
package vellavex.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Compare UUIDs part by part, tell what changed, adapt for branch support and
 * follow a parent's new UUID.
 */
class ComposedUUIDUtilTest
{
    /**
     * Takes arguments in composeUUID's order, context, root, object, and hands them to the
     * constructor, which wants object before root.
     */
    private static ComposedUUID uuid(final String context, final boolean root, final String object,
        final String revision, final String branch, final int localReuseSequence)
    {
        return new ComposedUUID(context, object, root, revision, branch, localReuseSequence);
    }

    @Test
    void comparesPartByPart()
    {
        // first and lrsOther differ only in the sequence; dependent shares just the branch "b".
        final ComposedUUID first = uuid("c", true, "o", "1", "b", 1);
        final ComposedUUID lrsOther = uuid("c", true, "o", "1", "b", 2);
        final ComposedUUID dependent = uuid(null, false, "p", "2", "b", 0);

        assertTrue(ComposedUUIDUtil.isSameBranch(first, dependent));
        assertTrue(ComposedUUIDUtil.isSameBranch(first.toString(), dependent.toString()));
        assertTrue(ComposedUUIDUtil.isSameBranchUUID(first, dependent));
        // A plain string has no branch, so it does not match a branched one.
        assertFalse(ComposedUUIDUtil.isSameBranch("plain", first.toString()));
        assertFalse(ComposedUUIDUtil.isSameContextUUID(first, dependent));
        assertFalse(ComposedUUIDUtil.isSameObjectUuid(first, dependent));
        // Version IDs ignore the sequence but not the object.
        assertTrue(ComposedUUIDUtil.isSameVersionId(first.toString(), lrsOther.toString()));
        assertFalse(ComposedUUIDUtil.isSameVersionId(first.toString(), dependent.toString()));

        assertTrue(ComposedUUIDUtil.isIdenticalIgnoreLRS(first, lrsOther));
        // The comparisons must leave both sequences as built.
        assertEquals(1, first.getLocalReuseSequence());
        assertEquals(2, lrsOther.getLocalReuseSequence());
        assertTrue(ComposedUUIDUtil.isJustLRSDiffers(first, lrsOther));
        // An identical clone and a value differing in more than the sequence both give false.
        assertFalse(ComposedUUIDUtil.isJustLRSDiffers(first, first.clone()));
        assertFalse(ComposedUUIDUtil.isJustLRSDiffers(first, dependent));
        assertTrue(ComposedUUIDUtil.isContextAndObjectIdentical(first, lrsOther));
        assertFalse(ComposedUUIDUtil.isContextAndObjectIdentical(first, dependent));

        assertTrue(ComposedUUIDUtil.isRootChanged(first, dependent));
        // Neither root flag nor object counts as changed when only the sequence differs.
        assertFalse(ComposedUUIDUtil.isRootChanged(first.toString(), lrsOther.toString()));
        assertTrue(ComposedUUIDUtil.isObjectUUIDChanged(first, dependent));
        assertFalse(ComposedUUIDUtil.isObjectUUIDChanged(first.toString(), lrsOther.toString()));
        // Sequence 0 counts as not set.
        assertTrue(ComposedUUIDUtil.isLRSSet(first.toString()));
        assertFalse(ComposedUUIDUtil.isLRSSet(dependent.toString()));
    }

    @Test
    void tellsWhatChanged()
    {
        // Three steps: a bare object, then a context, then also a branch.
        final ComposedUUID plain = uuid(null, true, "o", null, null, 0);
        final ComposedUUID withContext = uuid("c", true, "o", null, null, 0);
        final ComposedUUID withBranch = uuid("c", true, "o", null, "b", 0);

        assertTrue(ComposedUUIDUtil.isContextAdded(plain, withContext));
        assertFalse(ComposedUUIDUtil.isContextAdded(withContext, plain));
        assertTrue(ComposedUUIDUtil.isContextRemoved(withContext, plain));
        assertFalse(ComposedUUIDUtil.isContextRemoved(plain, withContext));
        // A context added without revision counts only while the object stays and no branch
        // arrives with it.
        assertTrue(ComposedUUIDUtil.isContextAddedNoRevision(plain, withContext));
        assertFalse(ComposedUUIDUtil.isContextAddedNoRevision(plain, uuid("c", true, "p", null, null, 0)));
        assertFalse(ComposedUUIDUtil.isContextAddedNoRevision(plain, withBranch));
        assertTrue(ComposedUUIDUtil.isBranchAdded(withContext, withBranch));
        assertFalse(ComposedUUIDUtil.isBranchAdded(withBranch, withContext));
        assertTrue(ComposedUUIDUtil.isBranchRemoved(withBranch, withContext));

        // A temp UUID change covers a context appearing and a branched value replaced by a bare
        // new object, but not a revision appearing or the root flag turning.
        assertTrue(ComposedUUIDUtil.isTempUUIDChange(plain, withContext));
        assertTrue(ComposedUUIDUtil.isTempUUIDChange(withBranch, uuid(null, true, "n", null, null, 0)));
        assertFalse(ComposedUUIDUtil.isTempUUIDChange(plain, uuid("c", true, "o", "1", null, 0)));
        assertFalse(ComposedUUIDUtil.isTempUUIDChange(plain, uuid("c", false, "o", null, null, 0)));
    }

    @Test
    void adaptsForNoBranchSupportAndBack()
    {
        // With no given branch, a root's branch is folded into a new standard object UUID; the
        // same input gives the same ID, another branch a different one.
        final ComposedUUID root = uuid(null, true, "o", "1", "b", 0);
        final ComposedUUID sameRoot = root.clone();
        ComposedUUIDUtil.adaptComposedUUIDForNoBranchSupport(root, null);
        ComposedUUIDUtil.adaptComposedUUIDForNoBranchSupport(sameRoot, null);
        assertNull(root.getBranchUUID());
        assertTrue(ComposedUUIDParser.isValidStandardUUID(root.getObjectUUID()));
        assertEquals(root.getObjectUUID(), sameRoot.getObjectUUID());
        final ComposedUUID otherBranch = uuid(null, true, "o", "1", "c", 0);
        ComposedUUIDUtil.adaptComposedUUIDForNoBranchSupport(otherBranch, null);
        assertNotEquals(root.getObjectUUID(), otherBranch.getObjectUUID());

        // A dependent whose branch equals the given one just loses its branch; with a different
        // branch its object changes too.
        final ComposedUUID dependent = uuid(null, false, "d", "1", "b", 0);
        ComposedUUIDUtil.adaptComposedUUIDForNoBranchSupport(dependent, "b");
        assertEquals(new ComposedUUID(null, "d", false, "1", null, 0), dependent);
        final ComposedUUID foreign = uuid(null, false, "d", "1", "b", 0);
        ComposedUUIDUtil.adaptComposedUUIDForNoBranchSupport(foreign, "r");
        assertNotEquals("d", foreign.getObjectUUID());

        // A root whose object equals its branch comes back whole after going to no-branch support
        // and back.
        final ComposedUUID branchRoot = uuid(null, true, "o", null, "o", 0);
        ComposedUUIDUtil.adaptComposedUUIDForNoBranchSupport(branchRoot, null);
        ComposedUUIDUtil.adaptComposedUUIDForBranchSupport(branchRoot, null);
        assertEquals(uuid(null, true, "o", null, "o", 0), branchRoot);
        // Branch support sets the given branch only while none is set, so the later "s" leaves
        // "r".
        ComposedUUIDUtil.adaptComposedUUIDForBranchSupport(dependent, "r");
        assertEquals("r", dependent.getBranchUUID());
        ComposedUUIDUtil.adaptComposedUUIDForBranchSupport(dependent, "s");
        assertEquals("r", dependent.getBranchUUID());
    }

    @Test
    void makesDependentChildFollowItsParent()
    {
        // The child keeps its context, root flag, object and sequence, and takes revision "7" and
        // branch "new" from the parent.
        final String child = ComposedUUIDParser.composeUUID("c", false, "d", "1", "old", 2);
        final String parent = ComposedUUIDParser.composeUUID(null, true, "p", "7", "new", 0);
        assertEquals(ComposedUUIDParser.composeUUID("c", false, "d", "7", "new", 2),
            ComposedUUIDUtil.createNewUUIDForDependentChild(child, parent));
    }
}
