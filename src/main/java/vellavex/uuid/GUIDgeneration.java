/*
 * Builds random identifiers from a Java random UUID by dropping its hyphens and upper-casing its
 * hex letters, which gives 32-character strings of digits and A to F.
 */
package vellavex.uuid;

import java.util.UUID;

/**
 * Helper class to generate unique GUIDs.
 */
public final class GUIDgeneration
{
	/**
	 * The UUID's 36-character text minus its four hyphens; it only sets the builder's initial
	 * capacity.
	 */
	private static final int GUID_LENGTH = 32;
	
	
	private GUIDgeneration()
	{
		// it's all static... unintstalizable.
	}
	
	public static String generate()
	{
		String uuid = UUID.randomUUID().toString();
    	// random UUID without '-', with uppercase hex digits
    	StringBuilder buf = new StringBuilder(GUID_LENGTH);
    	for (int i = 0; i < uuid.length(); i++)
        {
            // Only lowercase a to f and '-' need handling, and digits pass through unchanged; for
            // example "1a2b-" becomes "1A2B".
            switch (uuid.charAt(i)) {
                case 'a':
                    buf.append('A');
                    break;
                case 'b':
                    buf.append('B');
                    break;
                case 'c':
                    buf.append('C');
                    break;
                    
                case 'd':
                    buf.append('D');
                    break;
                case 'e':
                	buf.append('E');
                	break;
                case 'f':
                	buf.append('F');
                	break;
                case '-':
                	break;
                default:
                	buf.append(uuid.charAt(i));
                	break;                    
            }
        }
    	
    	return buf.toString();

	
	}
	
	
}
