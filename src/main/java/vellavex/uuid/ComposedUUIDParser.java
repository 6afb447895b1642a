package vellavex.uuid;

import vellavex.log.Log;
import vellavex.utilities.Base62Utilities;
import vellavex.utilities.caching.TempCacheRegistry;

import java.util.Map;

import org.eclipse.jdt.annotation.NonNull;

/**
 * Static helpers for the length-encoded format. The string is a context field, the root letter 'x'
 * or 'X', then object, revision and branch fields, and an optional local reuse sequence field.
 * Each field is one base-62 length digit followed by that many characters.
 */
public final class ComposedUUIDParser
{

    /* No instantiation allowed. */
    private ComposedUUIDParser()
    {
        // Nothing to do.
    }

    // Begin of Base 62 Encoded UUID code
    /*
     * Paths segments are encoded specially according to the following rules:
     * - 0...9 a...z A...Z - _ are left as is
     * - all other characters are encoded with a leading . followed by the character number encoded in 3 base 62 digits
     * A call to encode() will encode a string, and a call to decode() on the result will restore the original string.
     */
    /**
     * Encode a String according to the description above.
     *
     * @param string the string to encode
     * @return the encoded string, or the original string unchanged if there was nothing to encode.
     */
    @NonNull
    public static String encode(@NonNull final String string)
    {
        // The extra 50 characters are only a capacity hint. Each escaped character grows from one
        // to four characters.
        final StringBuilder result = new StringBuilder(string.length() + 50);
        for (int i = 0; i < string.length(); i++)
        {
            final char c = string.charAt(i);

            // '.' is not in this set, so it is always escaped itself. This lets decode treat every
            // '.' as the start of an escape.
            if ((('0' <= c) && (c <= '9')) || (('A' <= c) && (c <= 'Z')) || (('a' <= c) && (c <= 'z'))
                || (c == '-') || (c == '_'))
            {
                result.append(c);
            }
            else
            {
                result.append('.');
                // Three base-62 digits cover 62^3 = 238328 values, more than the 65536 possible
                // char values. Surrogate pairs are escaped as two separate chars.
                result.append(Base62Utilities.toBase62(c, 3));
            }
        }

        return result.toString();
    }

    /**
     * Checks whether each character of the given UUID String is a hex digit or a dash.<br/> Call this method
     * everywhere where a String needs to be checked whether it is actually a UUID or not.
     *
     * @param uuid The uuid to check for validity.
     * @return True if each character is a dash or a digit from 0 to 9 or from A to F in upper or lower case.
     */
    public static boolean isHexUUID(@NonNull final String uuid)
    {
        // An empty string has no invalid character and yields true. Callers that need content must
        // check the length themselves.
        for (int i = 0; i < uuid.length(); i++)
        {
            final char c = uuid.charAt(i);

            if (!(('0' <= c) && (c <= '9')) && !(('A' <= c) && (c <= 'F')) && !(('a' <= c) && (c <= 'f'))
                && (c != '-'))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the validity of both an ComposedUUID and a standard UUID
     *
     * @param uuidString
     * @return true if the string is a valid composed or standard UUID
     */
    public static boolean isValidUUID(final String uuidString)
    {
        if (uuidString == null || uuidString.length() == 0)
        {
            return false;
        }

        // Succeeds only if the whole string fits the length-encoded grammar. A successful parse is
        // also cached.
        final ComposedUUID uuid = parseLengthEncodedComposedUUID(uuidString);
        if (uuid == null)
        {
            // Strings that are not in composed form are judged as plain hex UUIDs.
            return isValidStandardUUID(uuidString);
        }
        else
        {
            /*
             * Checks the individual parts of the composed UUID. If there is a part, it must be encoded well; if any
             * of these parts is already a standard UUID, the check will also return true.
             */

            if (uuid.getContextUUID() != null)
            {
                // Dashes are mapped to 'x', itself a base-62 digit, so that dashed hex UUIDs
                // stored as parts also pass.
                if (!Base62Utilities.isValidBase62String(uuid.getContextUUID().replace('-', 'x')))
                {
                    return false;
                }
            }
            // The object uuid should never be null, so if it is, check fails
            if (uuid.getObjectUUID() != null)
            {
                // The object part alone decides once the context passes.
                return Base62Utilities.isValidBase62String(uuid.getObjectUUID().replace('-', 'x'));

            }
            return false;
        }

    }

    /**
     * Checks the validity of a standard UUID
     *
     * @param uuidString
     * @return true if the context and object parts consist only of hex digits and dashes
     */
    public static boolean isValidStandardUUID(final String uuidString)
    {
        // The argument must not be null, since length() is called on it directly.
        if (uuidString.length() == 0)
        {
            return false;
        }

        // Strings that are not in composed form come back with the whole string as object UUID and
        // a null context.
        final ComposedUUID uuid = parseComposedUUID(uuidString);

        if (uuid.getContextUUID() != null)
        {
            // At this place, the String must only consist of hex decimals and dashes.
            if (!isHexUUID(uuid.getContextUUID()))
            {
                return false;
            }
        }
        if (uuid.getObjectUUID() != null)
        {
            return isHexUUID(uuid.getObjectUUID());
        }
        return false;
    }

    /**
     * Takes an (hopefully) encoded string and returns the decoded string. Please note that there is no way to really know
     * whether a string is an encoded string, so be careful with this method. Every '.' is taken as the start of an
     * encoded character followed by 3 base 62 digits.
     *
     * @param string the string to decode (it's assumed it has been encoded - if this wasn't true, demangling may be
     * wrong).
     * @return the decoded string, or the original string unchanged if there was nothing to decode.
     */
    private static @NonNull String decode(@NonNull final String string)
    {
        final StringBuilder result = new StringBuilder(string.length());
        for (int i = 0; i < string.length(); i++)
        {
            final char c = string.charAt(i);

            // Example: for ".abc" the index moves to 1, the digits at 1..3 are decoded, and the
            // index moves to 3. The loop's own increment then continues at 4.
            if (c == '.')
            {
                i++;
                // Fewer than three characters after a '.' make substring throw
                // StringIndexOutOfBoundsException, which getNextParsePosition turns into -1.
                result.append((char) Base62Utilities.parseBase62(string.substring(i, i + 3)));
                i += 2;
            }
            else
            {
                result.append(c);
            }
        }

        return result.toString();
    }

    // End of Base 62 Encoded UUID code
    // ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new UUID with given parameter values.
     *
     * @param contextPathID the context UUID
     * @param isRoot defines whether this is a root object
     * @param localReuseSequence
     * @param revisionIdentifier
     * @param branchIdentifier
     * @return The new ObjectUUID
     */
    public static String composeUUID(final String contextPathID, final boolean isRoot, final String objectID,
        final String revisionIdentifier, final String branchIdentifier, final int localReuseSequence)
    {
        // If no context, revision, branch or local reuse sequence is set, return the objectID
        if ((contextPathID == null) && (revisionIdentifier == null) && (branchIdentifier == null)
            && (localReuseSequence <= 0))
        {
            // Plain UUIDs stay unchanged, and so does a null objectID. parseComposedUUID then falls
            // back to the whole string as object UUID.
            return objectID;
        }

        // else, construct the composed UUID
        final String maybeEmptyContext = contextPathID == null ? "" : contextPathID; //$NON-NLS-1$
        // Only the branch and the sequence are escaped. The parser decodes exactly these two
        // fields, so this split must stay in step with its autoDecode flags.
        final String maybeEmptyBranch = branchIdentifier == null ? "" : encode(branchIdentifier); //$NON-NLS-1$
        final String maybeEmptyRevisionIdentifier = revisionIdentifier == null ? "" : revisionIdentifier; //$NON-NLS-1$
        final String maybeEmptyModelItemUUID = objectID == null ? "" : objectID; //$NON-NLS-1$
        final String maybeEmptyLRS = (localReuseSequence <= 0) ? "" : encode(Integer.toString(localReuseSequence)); //$NON-NLS-1$

        // 61 is the largest value one base-62 digit can hold, so every shortened field length fits
        // the single length character the parser reads.
        final int maxSingleIDLength = 61;

        // Cutting loses data: a shortened part no longer round-trips to its original value.
        final String shortContext = maybeEmptyContext.length() > maxSingleIDLength
            ? shortenUUID(maybeEmptyContext, maxSingleIDLength) : maybeEmptyContext;

        final String shortModelItemUUID = maybeEmptyModelItemUUID.length() > maxSingleIDLength
            ? shortenUUID(maybeEmptyModelItemUUID, maxSingleIDLength) : maybeEmptyModelItemUUID;

        final String shortRevisionIdentifier = maybeEmptyRevisionIdentifier.length() > maxSingleIDLength
            ? shortenUUID(maybeEmptyRevisionIdentifier, maxSingleIDLength) : maybeEmptyRevisionIdentifier;

        // The cut ends before an escape ('.' and three digits) that would not fit whole.
        final int lastEscape = maybeEmptyBranch.lastIndexOf('.', maxSingleIDLength - 1);
        final int branchCut = lastEscape > maxSingleIDLength - 4 ? lastEscape : maxSingleIDLength;
        final String shortBranchIdentifier = maybeEmptyBranch.length() > maxSingleIDLength
            ? shortenUUID(maybeEmptyBranch, branchCut) : maybeEmptyBranch;

        final String shortLocalReuseSequence = maybeEmptyLRS.length() > maxSingleIDLength
            ? shortenUUID(maybeEmptyLRS, maxSingleIDLength) : maybeEmptyLRS;

        final StringBuilder composedUUID = new StringBuilder(512);
        // Example, where L(n) is the single base-62 digit for n: context "ab", root, object "c1",
        // revision "5" and no branch give L(2)+"ab"+"X"+L(2)+"c1"+L(1)+"5"+L(0).
        composedUUID.append(Base62Utilities.toBase62(shortContext.length()));
        composedUUID.append(shortContext);
        // The parser and extractIsRoot read this letter directly after the context field.
        composedUUID.append(isRoot ? 'X' : 'x');
        composedUUID.append(Base62Utilities.toBase62(shortModelItemUUID.length()));
        composedUUID.append(shortModelItemUUID);
        composedUUID.append(Base62Utilities.toBase62(shortRevisionIdentifier.length()));
        composedUUID.append(shortRevisionIdentifier);
        // An empty branch still gets its length digit L(0), because the parser requires four
        // length-prefixed fields.
        composedUUID.append(Base62Utilities.toBase62(shortBranchIdentifier.length()));
        composedUUID.append(shortBranchIdentifier);

        // The sequence field is written only when positive. The parser treats any remaining
        // characters as this field.
        if (!shortLocalReuseSequence.isEmpty())
        {
            composedUUID.append(Base62Utilities.toBase62(shortLocalReuseSequence.length()));
            composedUUID.append(shortLocalReuseSequence);
        }

        return composedUUID.toString();
    }

    /**
     * Takes a part of a composed UUID and cuts it to the given maximum length, logging a warning.
     *
     * @param oldUUID
     * @param length the maximum length
     * @return the shortened part
     */
    private static String shortenUUID(final String oldUUID, final int length)
    {
        final String newUUID = oldUUID.substring(0, length);

        Log.warning(
            "Invalid UUID detected. Size > " + length + //$NON-NLS-1$
                ". UUID is cut: " + oldUUID + " -> " + newUUID); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

        return newUUID;
    }

    /**
     * Tries to parse the uuidString as a composed UUID and returns the composed UUID as a value object.<br/>
     * <br/>
     * If the string is no composed UUID, the whole string is used as the object UUID.
     *
     * @param uuidString
     * @return the composed UUID
     */
    public static ComposedUUID parseComposedUUID(final String uuidString)
    {
        return parseComposedUUID(uuidString, getCache());
    }

    /**
     * Tries to parse the uuidString as a composed UUID and returns the composed UUID as a value object.<br/>
     * <br/>
     * This method returns a parsed composed UUID according to the given uuidString. If the cache is null, the
     * cache will not be used.<br/>
     * <br/>
     * This method is used by {@link ComposedUUIDParser#extractContextUUID(String)}.
     *
     * @param uuidString
     * @param uuidCache
     * @return the composed UUID
     */
    private static ComposedUUID parseComposedUUID(final String uuidString,
        final Map<String, ComposedUUID> uuidCache)
    {
        // A hit is returned as a clone, so callers may mutate the result without altering the
        // cached entry.
        final ComposedUUID cachedValue = getCachedValue(uuidString, uuidCache);
        if (cachedValue != null)
        {
            return cachedValue;
        }

        final ComposedUUID uuid = parseLengthEncodedComposedUUID(uuidString);
        if (uuid != null)
        {
            return uuid;
        }
        else
        {
            // The fallback result is not cached and is never null.
            final ComposedUUID composedUUID = new ComposedUUID();

            // If no composed UUID can be found, the whole string is the object UUID
            composedUUID.setObjectUUID(uuidString);
            return composedUUID;
        }
    }

    /**
     * Returns the cached value by returning a clone of the object (if the cache is not null) or returns null if either the
     * cache or the object is null, otherwise.
     *
     * @param uuid
     * @param uuidCache
     * @return either null or a clone of the object
     */
    private static ComposedUUID getCachedValue(final String uuid, final Map<?, ?> uuidCache)
    {
        if (uuidCache != null)
        {
            final Object object = uuidCache.get(uuid);
            if (object != null)
            {
                return ((ComposedUUID) object).clone();
            }
        }
        return null;
    }

    /**
     * @return the cache created by the {@link TempCacheRegistry}
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Map<String, ComposedUUID> getCache()
    {
        // The raw cast is needed because the registry's map type is not generic here. The result
        // may be null, and every caller checks for that.
        return (Map) TempCacheRegistry.getInstance().getCache("COMPOSED_UUID_CACHE"); //$NON-NLS-1$
    }

    /**
     * If the cache is != null, this method will cache a clone of the object.
     *
     * @param uuid
     * @param composedUuid
     */
    private static void cacheValue(final String uuid, final ComposedUUID composedUuid)
    {
        final Map<String, ComposedUUID> cache = getCache();
        if (cache != null)
        {
            // A clone is stored so that later changes to the returned instance do not reach the
            // cache.
            cache.put(uuid, composedUuid.clone());
        }
    }

    /**
     * Parses the uuidString as a length-encoded composed UUID, returns either the parsed composed UUID or null,
     * if a parsing error occurred. The value will be cached.
     *
     * @param uuidString
     * @return either the parsed composed UUID or null, if a parsing error occurred
     */
    private static ComposedUUID parseLengthEncodedComposedUUID(@NonNull final String uuidString)
    {
        final ComposedUUID resultUUID = new ComposedUUID();

        final String[] parseResult = new String[1];

        /* Determine the context. */
        int parsePosition = parseContextUUID(uuidString, parseResult);
        // At least one character, the root letter, must follow the context field.
        if ((parsePosition < 0) || (parsePosition >= uuidString.length()))
        {
            return null;
        }

        // An empty context field is stored as null.
        resultUUID.setContextUUID(parseResult[0]);

        /* Now, there must either be an x or an X */
        final char rootSymbol = uuidString.charAt(parsePosition);

        if ((rootSymbol == 'x') || (rootSymbol == 'X'))
        {
            resultUUID.setRoot(rootSymbol == 'X');
        }
        else
        {
            return null;
        }

        parsePosition++;

        /* Is either the uuid itself or a base62 length encoded UUID */
        parsePosition = getNextParsePosition(uuidString, parsePosition, false, parseResult);
        if (parsePosition < 0)
        {
            return null;
        }
        resultUUID.setObjectUUID(parseResult[0]);

        parsePosition = getNextParsePosition(uuidString, parsePosition, false, parseResult);
        if (parsePosition < 0)
        {
            return null;
        }
        resultUUID.setRevision(parseResult[0]);

        // The branch is decoded here because composeUUID escaped it.
        parsePosition = getNextParsePosition(uuidString, parsePosition, true, parseResult);
        if (parsePosition < 0)
        {
            return null;
        }
        resultUUID.setBranchUUID(parseResult[0]);

        // Characters left after the branch can only be a sequence field. That field must end
        // exactly at the end of the string.
        if (parsePosition < uuidString.length())
        {
            final int localReuseSequence = parseLocalReuseSequence(uuidString, parsePosition);

            if (localReuseSequence == -1)
            {
                return null;
            }

            resultUUID.setLocalReuseSequence(localReuseSequence);
        }

        // Only successful parses are cached, keyed by the exact input string.
        cacheValue(uuidString, resultUUID);
        return resultUUID;
    }

    /**
     * Parses the context UUID of the given UUID string.
     *
     * @param uuidString
     * @param parseResult The target argument, where the result will be stored. Needs to be an array with only one
     * entry in order to be referenced.
     * @return the next position to parse
     */
    private static int parseContextUUID(@NonNull final String uuidString, final String[] parseResult)
    {
        return getNextParsePosition(uuidString, 0, false, parseResult);
    }

    /**
     * With this method, the composed UUID can be parsed step by step. As long as the returned integer is > 0, the
     * parsePosition (i) is a position in the uuidString and can be used to access the next position. <br/>
     * If (and only if) the return value is -1, an error has occurred during parsing and the parsing must be stopped.
     *
     * @param uuidString the uuid
     * @param parsePosition the (start) position for the next parsePosition
     * @param autoDecode If true, the result will be automatically decoded
     * @param result the result
     * @return the next position or -1, if no position can be found
     */
    private static int getNextParsePosition(final String uuidString, final int parsePosition,
        final boolean autoDecode, final String[] result)
    {
        if ((uuidString == null) || (parsePosition < 0) || (parsePosition >= uuidString.length()))
        {
            // Incorrect index (array index out of bounds exception otherwise)
            return -1;
        }

        // A negative result marks a character that is not a base-62 digit, so the lengths run from
        // 0 to 61.
        final int length = Base62Utilities.getBase62Digit(uuidString.charAt(parsePosition));

        if (length > -1)
        {
            final int valueParsePositionBegin = parsePosition + 1;
            final int valueParsePositionEnd = valueParsePositionBegin + length;

            if (valueParsePositionEnd <= uuidString.length())
            {
                try
                {
                    result[0] = autoDecode ? decode(
                        uuidString.substring(valueParsePositionBegin, valueParsePositionEnd)) : uuidString
                            .substring(valueParsePositionBegin, valueParsePositionEnd);
                }
                catch (final StringIndexOutOfBoundsException e)
                {
                    // A '.' with fewer than three characters after it is no escape, so the field
                    // cannot be parsed.
                    return -1;
                }

                // Zero-length fields become null. This matches composeUUID, which writes "" for
                // null, so absent parts round-trip as null.
                if (result[0] != null && result[0].length() == 0)
                {
                    result[0] = null;
                }

                // The returned end may equal the string length. A following call then returns -1,
                // so a string that ends before the branch field is rejected.
                return valueParsePositionEnd;
            }
        }

        return -1;

    }

    private static int parseLocalReuseSequence(@NonNull final String uuidString,
        final int parseStartPosition)
    {
        final String[] parseResult = new String[1];

        final int parsePosition = getNextParsePosition(uuidString, parseStartPosition, true, parseResult);
        // The sequence field must reach exactly to the end of the string; trailing characters give
        // -1.
        if ((parsePosition >= 0) && (parsePosition >= uuidString.length()))
        {
            try
            {
                // An empty sequence field arrives as null, which also throws NumberFormatException
                // and so yields -1.
                return Integer.parseInt(parseResult[0]);
            }
            catch (final NumberFormatException e)
            {
                Log.logException("unexpected exception during parsing a UUID", e); //$NON-NLS-1$
            }
        }

        return -1;
    }

    /**
     * Takes an uuid and returns its versionID.
     *
     * @param uuid UUID to be stripped.
     * @return UUID without reference to its context.
     * @see ComposedUUID#getVersionID()
     */
    public static String extractVersionID(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        return extractVersionID(parseComposedUUID(uuid));
    }

    /**
     * Takes an uuid and returns its versionID.
     *
     * @param uuid UUID to be stripped.
     * @return UUID without reference to its context.
     * @see ComposedUUID#getVersionID()
     */
    public static String extractVersionID(final ComposedUUID uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        return uuid.getVersionID();
    }

    /**
     * Takes an uuid and returns its contextLess-ID.
     *
     * @param uuid UUID to be stripped.
     * @return UUID without reference to its context.
     * @see ComposedUUID#getContextlessID()
     */
    public static String extractContextlessID(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        final ComposedUUID parsedUUID = parseComposedUUID(uuid);
        // The parsed instance is either new or a clone of the cached one, so clearing its context
        // leaves the cache unchanged.
        parsedUUID.setContextUUID(null);
        return parsedUUID.toString();
    }

    /**
     * Strips the UUID off its revision and branch, keeping its context-ID and localReuseSequence information.
     *
     * @param uuid UUID to be stripped.
     * @return revision- and branch-less UUID, keeping contextUUID and localReuseSequence
     */
    public static String extractVersionLessUUID(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        final ComposedUUID composedUUID = parseComposedUUID(uuid);
        // A sequence of 0 is omitted by composeUUID, so the result then has only context, root and
        // object.
        return composeUUID(composedUUID.getContextUUID(), composedUUID.isRoot(), composedUUID.getObjectUUID(),
            null, null, composedUUID.getLocalReuseSequence());
    }

    /**
     * Strips the UUID off its revision, branch and local reuse sequence, keeping its context-ID.
     *
     * @param uuid UUID to be stripped.
     * @return revision-, branch- and localReuseSequence-less UUID, keeping contextUUID
     */
    public static String extractVersionLessUUIDWithoutLRS(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        final ComposedUUID composedUUID = parseComposedUUID(uuid);
        // -1 makes composeUUID omit the sequence. With no context, the plain object UUID is
        // returned.
        return composeUUID(composedUUID.getContextUUID(), composedUUID.isRoot(), composedUUID.getObjectUUID(),
            null, null, -1);
    }

    /**
     * Strips the UUID off its local reuse sequence (LRS).
     *
     * @param uuid UUID to be stripped.
     * @return UUID without local reuse sequence
     */
    public static String extractLrsLessUUID(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        final ComposedUUID composedUUID = parseComposedUUID(uuid);
        // -1 is stored as 0, which toString omits.
        composedUUID.setLocalReuseSequence(-1);
        return composedUUID.toString();
    }

    /**
     * Strips the UUID off its context-ID.
     *
     * @param uuid UUID to be stripped.
     * @return contextUUID-less UUID
     * @see ComposedUUID#getContextlessID()
     */
    public static String extractContextlessID(final ComposedUUID uuid)
    {
        if (uuid == null)
        {
            return null;
        }

        return uuid.getContextlessID();
    }

    /**
     * Takes an compound uuid and returns only the object ID (no contextUUID, no revision, etc.)
     *
     * @return uuid without other composed properties (like revision, context, etc.)
     */
    public static String extractObjectUUID(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }
        // For a string that is not composed, this returns the string itself.
        return parseComposedUUID(uuid).getObjectUUID();
    }

    /**
     * Takes a compound uuid and returns the contextUUID of it.
     */
    public static String extractContextUUID(final String uuid)
    {
        final Map<String, ComposedUUID> cache = getCache();
        if (cache != null)
        {
            // With a cache, the full parse is used, so this path and later lookups of the same
            // string share one entry.
            return parseComposedUUID(uuid, cache).getContextUUID();
        }

        if (uuid == null)
        {
            return null;
        }

        // Without a cache, only the leading length-prefixed field is read. The root letter and
        // later fields are not checked.
        final String[] result = new String[1];

        if (parseContextUUID(uuid, result) != -1)
        {
            return result[0];
        }

        return null;
    }

    /**
     * Takes a compound uuid and returns the revision of it or null if it doesn't contain a revision.
     *
     * @return null or the revision String
     */
    public static String extractRevision(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }
        return parseComposedUUID(uuid).getRevision();
    }

    /**
     * Takes a compound uuid and returns the revision of it as a number.
     *
     * @return the revision as a number
     * @throws NumberFormatException if the revision is null or not a number
     */
    public static long extractRevisionAsNumber(final String uuid)
    {
        // Throws NumberFormatException when the revision is absent or relative.
        return parseComposedUUID(uuid).getRevisionAsNumber();
    }

    /**
     * Takes a compound uuid and returns the branchUUID of it or null if it doesn't contain a branchUUID.
     *
     * @return branchUUID or null
     */
    public static String extractBranchUUID(final String uuid)
    {
        if (uuid == null)
        {
            return null;
        }
        return parseComposedUUID(uuid).getBranchUUID();
    }

    /**
     * Takes a compound uuid and returns its local reuse sequence, or -1 if the uuid is null.
     *
     * @return the local reuse sequence or -1
     */
    public static int extractLocalReuseSequence(final String uuid)
    {
        if (uuid == null)
        {
            return -1;
        }
        // Returns 0 when the string has no sequence field. -1 is returned only for null.
        return parseComposedUUID(uuid).getLocalReuseSequence();
    }

    /**
     * Takes a compound uuid and returns true if the uuid describes a root object.
     *
     * @param uuidString
     *
     * @return true, if the corresponding object is a root object
     */
    public static boolean extractIsRoot(final String uuidString)
    {
        final Map<String, ComposedUUID> cache = getCache();
        if (cache != null)
        {
            return parseComposedUUID(uuidString, cache).isRoot();
        }

        if (uuidString == null || uuidString.length() == 0)
        {
            return false;
        }

        // The length of the context is encoded as a single base 62 digit
        final int length = Base62Utilities.getBase62Digit(uuidString.charAt(0));

        if (length > -1)
        {
            if (length < uuidString.length())
            {
                // The length digit sits at index 0 and the context fills indexes 1..length, so the
                // root letter follows at length + 1. A length of 2 puts it at index 3.
                final int rootPosition = length + 1;

                if (rootPosition < uuidString.length())
                {
                    final char rootChar = uuidString.charAt(rootPosition);
                    // Only the letter is inspected, not the fields after it.
                    if (rootChar == 'X')
                    {
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
