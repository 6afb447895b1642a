/*
 * OSGi bundle activator whose start and stop hooks do nothing.
 */
package vellavex.uuid;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class UUIDActivator implements BundleActivator {


	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}

}
