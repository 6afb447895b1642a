package vellavex.uuid;

import vellavex.log.Log;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class can be used to work with composed UUIDs. A composed UUID is a UUID that consists of multiple
 * parts:
 * <ul>
 * <li>contextUUID - Used to place the UUIDs in a subspace of possible ObjectUUIDs.</li>
 * <li>isRoot - If this is a root object of the model</li>
 * <li>objectUUID - the UUID of the object itself</li>
 * <li>Revision - Optional, in case that there are multiple versions of one object.</li>
 * <li>branchUUID - Optional, in case that there are multiple branches of revisions of an object.</li>
 * <li>localReuseSequence - Optional, identifies the instance of a reused object.</li>
 * </ul>
 */
public final class ComposedUUID implements Cloneable, Serializable
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5319576459864729494L;

    /**
     * Is the prefix in the revision String in order to specify that a revision is a relative revision<br>
     * An object that is marked as relative revision is the current revision + the number it is marked with<br>
     * E.g. an object with the revision "R+5" refers to the current revision + 5 (whatever this will be at runtime)
     */
    @SuppressWarnings("nls")
    public static final String RELATIVE_REVISION_PREFIX = "R+";

    /**
     * Default value for the relative revision (default = relative rev + 1 --> The next revision )
     */
    public static final long DEFAULT_RELATIVE_REVISION = 1;

    /**
     * Same multiplier as the usual Java field-hash recipe; intermediate results wrap silently on
     * int overflow.
     */
    private static final int HASH_MULTIPLIER = 31;

    private String _contextUUID;

    private String _objectUUID;

    /**
     * If that objectUUID is a root object
     */
    private boolean _root;

    private String _revision;

    private String _branchUUID;

    /**
     * Never negative: the constructor and setLocalReuseSequence both clamp to 0, so 0 stands for
     * "no reuse sequence".
     */
    private int _localReuseSequence = 0;

    /**
     * Creates an empty ObjectUUID
     */
    public ComposedUUID()
    {
    // Nothing to do
    }

    /**
     * Creates a new objectUUID with all relevant ids specified. A negative local reuse sequence is stored as 0.
     * 
     * @param aContextUUID
     * @param aObjectUUID
     * @param bIsRoot
     * @param aRevision
     * @param aBranchUUID
     * @param aLocalReuseSequence
     */
    public ComposedUUID(final String aContextUUID, final String aObjectUUID, final boolean bIsRoot,
        final String aRevision, final String aBranchUUID, final int aLocalReuseSequence)
    {
        this._contextUUID = aContextUUID;
        this._objectUUID = aObjectUUID;
        this._root = bIsRoot;
        this._revision = aRevision;
        this._branchUUID = aBranchUUID;

        // Because of this clamp, -1 and 0 give equal objects and the same string, since
        // composeUUID omits any sequence <= 0.
        if (aLocalReuseSequence < 0)
        {
            this._localReuseSequence = 0;
        }
        else
        {
            this._localReuseSequence = aLocalReuseSequence;
        }
    }

    @Override
    public String toString()
    {
        // When context, revision and branch are null and the sequence is 0, the result is the bare
        // object UUID, or null if that is also unset.
        return ComposedUUIDParser.composeUUID(this._contextUUID, this._root, this._objectUUID, this._revision,
            this._branchUUID, this._localReuseSequence);
    }

    /**
     * Must hash exactly the six fields that equals compares. For an empty instance (all null, not
     * root, sequence 0) the result is 1237 * 31^3 = 36851467.
     */
    @Override
    public int hashCode()
    {
        int hash = this._contextUUID == null ? 0 : this._contextUUID.hashCode();
        hash = HASH_MULTIPLIER * hash + (this._objectUUID == null ? 0 : this._objectUUID.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        hash = HASH_MULTIPLIER * hash + (this._root ? 1231 : 1237);
        hash = HASH_MULTIPLIER * hash + (this._revision == null ? 0 : this._revision.hashCode());
        hash = HASH_MULTIPLIER * hash + (this._branchUUID == null ? 0 : this._branchUUID.hashCode());
        hash = HASH_MULTIPLIER * hash + this._localReuseSequence;

        return hash;
    }

    /**
     * Creates a copy with the same id status.
     * 
     * @return a copy of this ObjectUUID
     */
    @Override
    public ComposedUUID clone()
    {
        try
        {
            // A shallow copy is a full copy here, because every field is an immutable String or a
            // primitive. The parser's cache depends on clones being independent.
            return (ComposedUUID) super.clone();
        }
        catch (final CloneNotSupportedException anException)
        {
            // Object.clone declares this exception, but it cannot occur because the class
            // implements Cloneable.
            Log.logException("unexpected exception during cloning a UUID", anException); //$NON-NLS-1$
            throw new IllegalArgumentException("unexpected exception during cloning a UUID", anException); //$NON-NLS-1$
        }
    }

    @Override
    public boolean equals(final Object obj)
    {
        // instanceof is false for null, so equals(null) returns false. The class is final, so the
        // comparison stays symmetric.
        if (obj instanceof ComposedUUID)
        {
            final ComposedUUID otherUUID = (ComposedUUID) obj;

            if (Objects.equals(this._contextUUID, otherUUID._contextUUID)
                && Objects.equals(this._objectUUID, otherUUID._objectUUID) && this._root == otherUUID._root
                && Objects.equals(this._revision, otherUUID._revision)
                && Objects.equals(this._branchUUID, otherUUID._branchUUID)
                && this._localReuseSequence == otherUUID._localReuseSequence)
            {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * This methods checks the objectUUID, root flag, revision, branchUUID and local reuse sequence for equality
     * but ignores the contextUUID
     * 
     * @param otherUUID - the otherUUID to be compared for equality
     * @return true if and only if objectid, root flag, revision, branchid and local reuse sequence are equal
     */
    public boolean hasEqualContextlessID(final ComposedUUID otherUUID)
    {
        // Two UUIDs that differ only in their contextUUID match here but not in equals. A null
        // argument gives false.
        if (otherUUID != null && Objects.equals(this._objectUUID, otherUUID._objectUUID)
            && this._root == otherUUID._root && Objects.equals(this._revision, otherUUID._revision)
            && Objects.equals(this._branchUUID, otherUUID._branchUUID)
            && this._localReuseSequence == otherUUID._localReuseSequence)
        {
            return true;
        }

        return false;
    }

    /**
     * This method checks whether two UUIDs reference the same object
     * 
     * @param otherUUID - the object to be checked for equality
     * @return true, if and only if the otherUUID describes the same object
     */
    public boolean hasEqualVersionID(final ComposedUUID otherUUID)
    {
        // Ignores both the context and the local reuse sequence, so two reused instances of one
        // object version match. Mirrors the fields kept by getVersionID.
        if (otherUUID != null && Objects.equals(this._objectUUID, otherUUID._objectUUID)
            && this._root == otherUUID._root && Objects.equals(this._revision, otherUUID._revision)
            && Objects.equals(this._branchUUID, otherUUID._branchUUID))
        {
            return true;
        }

        return false;
    }

    /**
     * Sets if this UUID is root
     * 
     * @param bIsRoot
     */
    public void setRoot(final boolean bIsRoot)
    {
        this._root = bIsRoot;
    }

    /**
     * @return true if this objectUUID is a root
     */
    public boolean isRoot()
    {
        return this._root;
    }

    /**
     * Stored in decimal form, e.g. 42 becomes "42", which getRevisionAsNumber reads back.
     */
    public void setRevision(final long revision)
    {
        setRevision(Long.toString(revision));
    }

    /**
     * Changes the revision of this UUID
     * 
     * @param revision - the new revision
     */
    public void setRevision(final String revision)
    {
        this._revision = revision;
    }

    public String getRevision()
    {
        return this._revision;
    }

    /**
     * @return the revision parsed as a number
     * @throws NumberFormatException if the revision is null or not a number (e.g. a relative revision)
     */
    public long getRevisionAsNumber()
    {
        try
        {
            // Long.parseLong throws for null and for relative revisions such as "R+5". The
            // exception is logged and then rethrown unchanged.
            return Long.parseLong(this._revision);
        }
        catch (final NumberFormatException ex)
        {
            Log.logException("Parsing exception because of relative (or null) revision; uuid: " + toString(), ex); //$NON-NLS-1$
            throw ex;
        }
    }

    /**
     * Returns true if the current revision is a relative revision (starts with
     * {@link #RELATIVE_REVISION_PREFIX}).
     * 
     * @return true if the revision is a relative revision
     */
    public boolean isRelativeRevision()
    {
        // The prefix check is case-sensitive, so "r+5" is not treated as relative.
        if (this._revision != null && this._revision.startsWith(RELATIVE_REVISION_PREFIX))
        {
            return true;
        }
        return false;
    }

    /**
     * Sets the revision to a relative revision with the given number.
     * 
     * @param aNewRelativeRevision
     */
    public void setRelativeRevision(final long aNewRelativeRevision)
    {
        // Example: 5 gives "R+5", and -3 gives "R+-3", which getRelativeRevision parses back to
        // -3.
        this._revision = RELATIVE_REVISION_PREFIX + Long.toString(aNewRelativeRevision);
    }

    /**
     * Sets the revision to a relative revision. The prefix {@link #RELATIVE_REVISION_PREFIX} is added if the
     * given revision does not already start with it; null clears the revision.
     * 
     * @param aNewRelativeRevision
     */
    public void setRelativeRevision(final String aNewRelativeRevision)
    {
        // Null clears the revision instead of storing "R+null".
        if (aNewRelativeRevision == null)
        {
            this._revision = null;
        }
        else if (aNewRelativeRevision.startsWith(RELATIVE_REVISION_PREFIX))
        {
            this._revision = aNewRelativeRevision;
        }
        else
        {
            // Example: "5" becomes "R+5". The rest is not checked to be numeric, so
            // getRelativeRevision throws NumberFormatException later for a value like "R+abc".
            this._revision = RELATIVE_REVISION_PREFIX + aNewRelativeRevision;
        }
    }

    /**
     * Returns the number that should be added to the current revision.<br>
     * getRelativeRevision relies on following string format (if the revision is not a relative one, -1 will be
     * returned):<br>
     * RELATIVE_REVISION_PREFIX + relative revision
     */
    @SuppressWarnings("nls")
    public long getRelativeRevision()
    {
        // Also returns -1 for a null revision.
        if (!isRelativeRevision())
        {
            return -1;
        }
        // Skips the two prefix characters: "R+12" gives 12. A bare "R+" makes Long.parseLong("")
        // throw NumberFormatException.
        return Long.parseLong(this._revision.substring(RELATIVE_REVISION_PREFIX.length()));
    }

    /**
     * Sets the branchUUID of this UUID
     * 
     * @param branchUUID - the new branchUUID
     */
    public void setBranchUUID(final String branchUUID)
    {
        this._branchUUID = branchUUID;
    }

    public String getBranchUUID()
    {
        return this._branchUUID;
    }

    /**
     * Sets the objectUUID of this UUID
     * 
     * @param objectUUID - the new objectUUID
     */
    public void setObjectUUID(final String objectUUID)
    {
        this._objectUUID = objectUUID;
    }

    /**
     * @return objectUUID
     */
    public String getObjectUUID()
    {
        return this._objectUUID;
    }

    /**
     * Sets the contextUUID of this UUID
     * 
     * @param contextPathUUID - the new contextUUID
     */
    public void setContextUUID(final String contextPathUUID)
    {
        this._contextUUID = contextPathUUID;
    }

    /**
     * @return contextUUID
     */
    public String getContextUUID()
    {
        return this._contextUUID;
    }

    /**
     * @return the current local reuse Sequence in order to identify the correct instance of this object if
     *         this object is not a root object or 0 if the local reuse sequence is 0 or negative
     */
    public int getLocalReuseSequence()
    {
        return this._localReuseSequence;
    }

    /**
     * Sets the local reuse Sequence in order to identify the correct instance of this object if this object is
     * not a root object. A negative value is stored as 0.
     * 
     * @param localReuseSequence
     */
    public void setLocalReuseSequence(final int localReuseSequence)
    {
        if (localReuseSequence < 0)
        {
            this._localReuseSequence = 0;
        }
        else
        {
            this._localReuseSequence = localReuseSequence;
        }
    }

    /**
     * Returns the version-id of this object which the uuid of the object without a reference to the context-id
     * of this object.
     * 
     * @return the version-id of this object
     * @see ComposedUUID#getContextlessID() for the difference between a version-ID and a contextless ID
     */
    public String getVersionID()
    {
        // A null context and a sequence of -1 leave both out of the string. With revision and
        // branch also null, the result is just the object UUID.
        return ComposedUUIDParser.composeUUID(null, this._root, this._objectUUID, this._revision,
            this._branchUUID, -1);
    }

    /**
     * Returns the contextless-id of this object which the uuid of the object without a reference to the
     * context-id of this object but includes the localReuseSequence.
     * 
     * @return the context-id-less-id of this object
     * @see ComposedUUID#getVersionID() for the difference between a version-ID and a context-id-less ID
     */
    public String getContextlessID()
    {
        // Keeps the sequence, unlike getVersionID. This matches the fields compared by
        // hasEqualContextlessID.
        return ComposedUUIDParser.composeUUID(null, this._root, this._objectUUID, this._revision,
            this._branchUUID, this._localReuseSequence);
    }

    /**
     * Returns this object as a UUID but without revision and branch information.
     * 
     * @return the UUID without revision and branch
     */
    public String getUUIDwithoutRevisionBranch()
    {
        return ComposedUUIDParser.composeUUID(this._contextUUID, this._root, this._objectUUID, null, null,
            this._localReuseSequence);
    }

    /**
     * Returns true if this ComposedUUID has a null revision or a relative revision.
     * 
     * @return true if the revision is null or relative
     */
    public boolean isRevisionNullOrRelativeRevision()
    {
        // Unlike isRelativeRevision, a missing revision counts here.
        if (this._revision == null)
        {
            return true;
        }
        return isRelativeRevision();
    }

    /**
     * Returns true, if this ComposedUUID has an object-UUID but no context-UUID, revision or branch
     * 
     * @return true if only the object-UUID is set
     */
    public boolean isJustObjectUUIDSet()
    {
        // The root flag and the local reuse sequence are not considered.
        if (this._contextUUID == null && this._revision == null && this._branchUUID == null
            && this._objectUUID != null)
        {
            return true;
        }

        return false;
    }

    /**
     * Increments the current Revision
     */
    public void incrementRevision()
    {
        // Throws NumberFormatException when the revision is null or relative. The result is stored
        // as a decimal string.
        setRevision(getRevisionAsNumber() + 1);
    }

}
