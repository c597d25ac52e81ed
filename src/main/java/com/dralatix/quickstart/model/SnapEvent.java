/*
 * Reports the current context name as the shared event's app key, and returns "" before load or
 * when there is no key.
 */
package com.dralatix.quickstart.model;

import com.dralatix.quickstart.configuration.QPSnapEvent;

/** The running snap event. */
public class SnapEvent {
	/** The app key of the running snap event, "" without one; the context object is not used. */
	public static String getCurrentContextName(Object context) {
		QPSnapEvent event = QPSnapEvent.sharedSnapEvent();
		return event == null || event.getAppKey() == null ? "" : event.getAppKey();
	}
}
