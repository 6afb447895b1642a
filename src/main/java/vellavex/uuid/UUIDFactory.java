package vellavex.uuid;

import vellavex.log.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;

public final class UUIDFactory {

    protected static InetAddress mAddress = null;
    private static String _addressID = "";

    /**
     * The timestamp is taken at class load and renewed only once lastCount reaches
     * Integer.MAX_VALUE. Until then, UUIDs differ by counter alone.
     */
    private static long lastTime = System.currentTimeMillis();
    private static String lastTimeHexString = Long.toHexString(lastTime);
    private static int lastCount = 0;

    private static final int GUID_LENGTH = 32;

    static {

	try {
	    mAddress = InetAddress.getLocalHost();

	    if (mAddress != null) {
		byte[] addressBytes = mAddress.getAddress();

		int val = 0;
		for (byte addressByte : addressBytes) {
		    // val is an int, so with more than four address bytes the earlier ones are shifted
		    // out.
		    val = val << 8;
		    val += addressByte & 0xff;
		}
		_addressID = Integer.toHexString(val);
	    }
	} catch (UnknownHostException e) {
	    // On failure, _addressID keeps its initial value and createUUID adds no address prefix.
	    Log.logException("ERROR: unable to get localhost information.  UUIDs will not be unique.", e);
	}
    }

    /**
     * Creates a UUID built from the local address ID, a hex timestamp and a hex counter.
     *
     * @return the created UUID
     */
    public static String createUUID() {
	// 24 covers the variable part: up to 16 hex digits of a long timestamp plus up to 8 of an int
	// counter.
	StringBuilder uuid = new StringBuilder(_addressID.length() + 24);

	uuid.append(_addressID);
	appendVariablePart(uuid);

	return uuid.toString();
    }

    private static void appendVariablePart(StringBuilder buffer) {

	/*
	 * make sure that this method works in a multithreaded environment.
	 */
	synchronized (UUIDFactory.class) {
	    // The counter runs from 0 to Integer.MAX_VALUE - 1. MAX_VALUE itself is never emitted,
	    // since it triggers the reset.
	    if (lastCount == Integer.MAX_VALUE) {
		long now;

		/*
		 * counter exhausted - wait until at least 10ms have passed since lastTime,
		 * then take a new timestamp and start lastCount from 0 again.
		 */
		while ((now = System.currentTimeMillis()) < lastTime + 10) {
		    try {
			Thread.sleep(10);
		    } catch (InterruptedException e) {
			/**
			 * NOP. The loop checks the time again and waits further if necessary.
			 */
		    }
		}

		lastTime = now;
		lastTimeHexString = Long.toHexString(lastTime);
		lastCount = 0;
	    }

	    int count = lastCount++;

	    buffer.append(lastTimeHexString);
	    // Neither part is padded, so count 255 appends "ff" and count 4096 appends "1000".
	    buffer.append(Integer.toHexString(count));
	}
    }

    /**
     * Liefert die IP Adresse als Hex-String zu Identifikationszwecken, z.B. um automatisch generierte IDs eindeutig zu machen.
     * 
     * @return die IP Adresse als Hex-String, oder "" wenn sie nicht ermittelt werden konnte.
     */
    public static String getMACAddressID() {
	return _addressID;
    }

    public static String generateGUID() {
	String uuid = UUID.randomUUID().toString();
	// random UUID without '-', with uppercase hex digits
	StringBuilder buf = new StringBuilder(GUID_LENGTH);
	for (int i = 0; i < uuid.length(); i++) {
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
