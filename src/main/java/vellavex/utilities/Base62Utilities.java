package vellavex.utilities;

/**
 * Base-62 digits in the order 0...9 a...z A...Z, that is '0' is 0, 'a' is 10 and 'Z' is 61.
 */
public final class Base62Utilities
{
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"; //$NON-NLS-1$

    private static final int BASE = 62;

    /* No instantiation allowed. */
    private Base62Utilities()
    {
        // Nothing to do.
    }

    /**
     * Returns the value of one base-62 digit.
     *
     * @param c the character to read
     * @return the digit's value from 0 to 61, or -1 if the character is no base-62 digit
     */
    public static int getBase62Digit(final char c)
    {
        return DIGITS.indexOf(c);
    }

    /**
     * Writes a value in as few base-62 digits as it takes.
     *
     * @param value the value, not negative
     * @return the digits, "0" for 0
     */
    public static String toBase62(final int value)
    {
        return toBase62(value, 1);
    }

    /**
     * Writes a value in base-62 digits, left-padded with '0'.
     *
     * @param value the value, not negative
     * @param minDigits the number of digits the result has at least
     * @return the digits
     */
    public static String toBase62(final int value, final int minDigits)
    {
        final StringBuilder result = new StringBuilder();
        int rest = value;
        do
        {
            result.insert(0, DIGITS.charAt(rest % BASE));
            rest /= BASE;
        }
        while (rest > 0);

        while (result.length() < minDigits)
        {
            result.insert(0, '0');
        }
        return result.toString();
    }

    /**
     * Reads base-62 digits, the most significant first.
     *
     * @param string the digits
     * @return the value
     */
    public static int parseBase62(final String string)
    {
        int value = 0;
        for (int i = 0; i < string.length(); i++)
        {
            value = value * BASE + getBase62Digit(string.charAt(i));
        }
        return value;
    }

    /**
     * Checks whether every character of the string is a base-62 digit.
     *
     * @param string the string to check
     * @return true if each character is a base-62 digit
     */
    public static boolean isValidBase62String(final String string)
    {
        for (int i = 0; i < string.length(); i++)
        {
            if (getBase62Digit(string.charAt(i)) < 0)
            {
                return false;
            }
        }
        return true;
    }
}
