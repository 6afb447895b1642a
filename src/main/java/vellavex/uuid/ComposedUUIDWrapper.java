package vellavex.uuid;

import vellavex.utilities.Base62Utilities;

/**
 * _positions is filled once in the constructor. getString(i) returns the characters after
 * _positions[i] up to _positions[i+1].
 */
public class ComposedUUIDWrapper {
	

	/**
	 * Enthaelt alle Positionen der einzelnen Strings im Gesamtstring
	 */
	private short[] _positions = new short[7];
	
	
	private String _uuid;
	
	
	public ComposedUUIDWrapper(String uuid) {
		_uuid = uuid;
		int length = uuid.length();
		
		// Grundposition ist immer 0
		_positions[0] = 0;
		_positions[1] = calcPosition(1);
		// The character at _positions[1] is the one-character root marker, so the object part's
		// length digit follows directly.
		_positions[2] = (short)(_positions[1]+1);
		_positions[3] = calcPosition(3);
		_positions[4] = calcPosition(4);
		_positions[5] = calcPosition(5);
		
		// Position 6 bleibt 0, wenn keine Local Reuse Sequence vorhanden ist
		if(length > _positions[5]) {
			_positions[6] = calcPosition(6);
		}
		
	}
	
	private short calcPosition(int position) {
		// The next offset is the current one plus the digit stored there plus one. A digit of 2 at
		// offset 0 gives 0+2+1 = 3, so getString(0) is substring(1, 3).
		return (short)(digit(_uuid.charAt(_positions[position-1]))+_positions[position-1]+1);
	}
	
	private byte digit(char c)
	  {
	    return (byte)Base62Utilities.getBase62Digit(c);
	  }

	public String getContextUUID() {
		return getString(0);
	}
	
	
	
	public boolean isRoot()
	{
		if(_uuid.charAt(_positions[1]) == 'X') {
			return true;
		}
		return false;
	}
	
	public String getObjectUUID() {
		return getString(2);
	}
	public String getRevision() {
		return getString(3);
	}
	public long getRevisionAsNumber()
	{
		// Long.parseLong throws NumberFormatException for any non-decimal revision text.
		return Long.parseLong(getRevision());
	}
	public String getBranchUUID() {
		return getString(4);
	}
	public int getLocalReuseSequence() {
		if(_positions[6] != 0)
		{
			return Integer.parseInt(getString(5));
		}
		else {
			return 0;
		}
	}
	
	
	/**
	 * Returns just that part of the ComposedUUID that represents
	 * the version ID, i.e. everything between the context part and
	 * the local reuse sequence, prefixed with "0".
	 * 
	 * @return The version ID part of the ComposedUUID
	 */
	public String getVersionID() {
	    return "0"+_uuid.substring(_positions[1],_positions[5]);
		
	}
	
	
	private String getString(int index) {
		return _uuid.substring(_positions[index]+1, _positions[index+1]);
	}

	
}
