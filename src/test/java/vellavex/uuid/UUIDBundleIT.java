/*
 * Starts an embedded Felix framework, installs the built jar named by the "bundle.jar" system
 * property, and calls the parser through the bundle. Reflection is needed because the bundle's
 * class loader defines its own classes apart from the test's; FrameworkUtil then confirms the
 * class came from the bundle.
 */
package vellavex.uuid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkUtil;

/**
 * The built jar starts as a bundle in Apache Felix and serves its classes.
 */
class UUIDBundleIT
{
    @Test
    void startsInFelixAndComposesThroughTheBundle() throws Exception
    {
        final Map<String, String> config = new HashMap<String, String>();
        // The cache directory sits under target and is cleaned on first init, so an earlier
        // install does not linger.
        config.put(Constants.FRAMEWORK_STORAGE, new File("target/felix-cache").getAbsolutePath());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        final Felix felix = new Felix(config);
        felix.start();
        try
        {
            final Bundle bundle = felix.getBundleContext()
                .installBundle(new File(System.getProperty("bundle.jar")).toURI().toString());
            bundle.start();
            assertEquals(Bundle.ACTIVE, bundle.getState());

            final Class<?> parser = bundle.loadClass("vellavex.uuid.ComposedUUIDParser");
            // The branch "b:1" needs escaping, so the round trip also checks escaping inside the
            // bundle.
            final Object composed = parser.getMethod("composeUUID", String.class, boolean.class, String.class,
                String.class, String.class, int.class).invoke(null, "c", true, "o", "1", "b:1", 2);
            final Object parsed = parser.getMethod("parseComposedUUID", String.class).invoke(null, composed);
            assertEquals(bundle, FrameworkUtil.getBundle(parser));
            assertEquals("b:1", parsed.getClass().getMethod("getBranchUUID").invoke(parsed));
            assertEquals(composed, parsed.toString());

            // Stopping leaves the bundle RESOLVED, not uninstalled.
            bundle.stop();
            assertEquals(Bundle.RESOLVED, bundle.getState());
        }
        finally
        {
            // Runs even when an assertion fails, waiting up to 10000 ms for the framework to stop.
            felix.stop();
            felix.waitForStop(10000);
        }
    }
}
