/*
 * Reports snap-app mode as permanently off, with a reset that has nothing to clear.
 */
package com.dralatix.quickstart.configuration;

/** Snap-app mode (several events in one app); this app is a single event, so it is off. */
public class QMSnapApp {

	public static boolean isEnabled() {
		return false;
	}

	/** Nothing to reset outside snap-app mode. */
	public static void reset() {
	}
}
