/*
 * Memoizes ComposedUUIDParser results by input string in one static map shared process-wide,
 * returning the stored object until clear empties the map.
 */
package vellavex.uuid;

import java.util.HashMap;
import java.util.Map;

public class ComposedUUIDCache {
	private static Map<String, ComposedUUID> _uuidComposedUUIDCache = new HashMap<String, ComposedUUID>();

	public static ComposedUUID getComposedUUID(String uuid) {
		ComposedUUID composedUUID = _uuidComposedUUIDCache.get(uuid);
		// A stored null counts as a miss, so an input whose parse gives null is parsed again on
		// every call.
		if(composedUUID != null)
			return composedUUID;
		composedUUID = ComposedUUIDParser.parseComposedUUID(uuid);
		_uuidComposedUUIDCache.put(uuid, composedUUID);
		return composedUUID;
	}
	public static void clear() {
		_uuidComposedUUIDCache.clear();
	}
}
