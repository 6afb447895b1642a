package vellavex.utilities.caching;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps temporary caches by name. A cache is made empty on its first request and is then handed
 * out under that name for as long as the class lives.
 */
public final class TempCacheRegistry
{
    private static final TempCacheRegistry INSTANCE = new TempCacheRegistry();

    private final Map<String, Map<Object, Object>> _caches = new HashMap<String, Map<Object, Object>>();

    /* Only the single instance is allowed. */
    private TempCacheRegistry()
    {
        // Nothing to do.
    }

    /**
     * @return the registry
     */
    public static TempCacheRegistry getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns the cache kept under the given name, made empty on its first request. The cache
     * takes null as a key.
     *
     * @param name the cache's name
     * @return the cache
     */
    public synchronized Map<Object, Object> getCache(final String name)
    {
        Map<Object, Object> cache = this._caches.get(name);
        if (cache == null)
        {
            cache = Collections.synchronizedMap(new HashMap<Object, Object>());
            this._caches.put(name, cache);
        }
        return cache;
    }
}
