package com.cn.quademex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;

/**
 * Robolectric leaves every javax.* class to the JVM's own class loader, outside its Android
 * sandbox; the MIDP classes this runtime implements in javax.microedition and javax.wireless use
 * Android, so this runner has the sandbox load them too. Every test of the app runs with it.
 */
public class MidpTestRunner extends RobolectricTestRunner {

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		return new InstrumentationConfiguration(get(c, "classNameTranslations"), get(c, "interceptedMethods"),
				get(c, "instrumentedPackages"), get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"),
				get(c, "packagesToNotAcquire"), get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
				get(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				return name.startsWith("javax.microedition.") || name.startsWith("javax.wireless.")
						|| super.shouldAcquire(name);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(InstrumentationConfiguration c, String name) {
		try {
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(c);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
