/*
 * Checks random GUIDs from both generators and the address-based unique IDs of UUIDFactory.
 */
package vellavex.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

/**
 * Random GUIDs and unique IDs.
 */
class UUIDFactoryTest
{
    @Test
    void generatesRandomGUIDs()
    {
        for (final String guid : new String[] { GUIDgeneration.generate(), UUIDFactory.generateGUID() })
        {
            // Each GUID is exactly 32 uppercase hex characters.
            assertTrue(guid.matches("[0-9A-F]{32}"), guid);
        }
        assertNotEquals(GUIDgeneration.generate(), GUIDgeneration.generate());
        assertNotEquals(UUIDFactory.generateGUID(), UUIDFactory.generateGUID());
    }

    @Test
    void createsUniqueIDsFromAddressTimeAndCounter() throws Exception
    {
        final String first = UUIDFactory.createUUID();
        final String second = UUIDFactory.createUUID();
        // The expected prefix is the first four bytes of the local host address read as a
        // big-endian int, in hex without leading zeros.
        assertEquals(Integer.toHexString(ByteBuffer.wrap(InetAddress.getLocalHost().getAddress()).getInt()),
            UUIDFactory.getMACAddressID());
        assertTrue(first.startsWith(UUIDFactory.getMACAddressID()));
        // Two IDs made in a row must differ.
        assertNotEquals(first, second);
    }
}
