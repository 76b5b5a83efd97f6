package com.cylerio.foreman;

import android.os.Looper;

import com.cylerio.foreman.server.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API server stand-in for a test class and points the app's requests at it.
 */
public abstract class ServerTestCase {

	protected static ApiServer sServer;

	@BeforeClass
	public static void startServer() throws IOException {
		sServer = new ApiServer(0);
		System.setProperty("foreman.server", sServer.url());
	}

	@AfterClass
	public static void stopServer() {
		sServer.stop();
		System.clearProperty("foreman.server");
	}

	/** Idles the main looper, where the answers arrive, until the condition holds. */
	protected static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
