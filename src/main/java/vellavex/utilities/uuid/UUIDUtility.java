package vellavex.utilities.uuid;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Helpers that make UUIDs.
 */
public final class UUIDUtility
{
    /* No instantiation allowed. */
    private UUIDUtility()
    {
        // Nothing to do.
    }

    /**
     * Makes a standard hex UUID from the MD5 hash of both strings. The same pair always gives the
     * same UUID.
     *
     * @param first the first string
     * @param second the second string
     * @return the UUID in its standard form of 36 characters
     */
    public static String createCombinedMD5HashUUID(final String first, final String second)
    {
        // The separator keeps pairs such as ("ab", "c") and ("a", "bc") apart.
        return UUID.nameUUIDFromBytes((first + ':' + second).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
