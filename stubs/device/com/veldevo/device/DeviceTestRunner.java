// Device stand-in: the JUnit runner for what runs the app on the Device (its tests and the start).
// Android starts an app in a process of its own, so the app's statics (its singletons) start empty
// and its files are a fresh install's; Robolectric shares one sandbox (class loader) between tests
// of the same SDK, so under this runner each test gets a sandbox of its own. The servers the app
// talks to (the stand-ins under package standin, such as standin.server.GameServerStandIn) are
// outside the device: they are loaded once, outside the sandboxes, and serve every test of the run.
package com.veldevo.device;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class DeviceTestRunner extends RobolectricTestRunner {
	private static final AtomicInteger runners = new AtomicInteger();
	// Another for each runner, so a class that runs again (as the start does) gets new sandboxes too.
	private final int run = runners.incrementAndGet();

	public DeviceTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Robolectric keeps a sandbox per configuration; naming a class nobody has makes this one the test's own.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin.")
				.doNotAcquireClass("process" + run + "." + method.getDeclaringClass().getName() + "." + method.getName())
				.build();
	}
}
