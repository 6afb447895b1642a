package vellavex.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static logging front end of the library. It hands every message on to java.util.logging.
 */
public final class Log
{
    private static final Logger LOGGER = Logger.getLogger("vellavex"); //$NON-NLS-1$

    /* No instantiation allowed. */
    private Log()
    {
        // Nothing to do.
    }

    /**
     * Logs an exception at level SEVERE.
     *
     * @param message what went wrong
     * @param throwable the exception that was caught
     */
    public static void logException(final String message, final Throwable throwable)
    {
        LOGGER.log(Level.SEVERE, message, throwable);
    }

    /**
     * Logs a warning.
     *
     * @param message the warning
     */
    public static void warning(final String message)
    {
        LOGGER.warning(message);
    }
}
