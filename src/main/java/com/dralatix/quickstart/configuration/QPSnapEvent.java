/*
 * Holds the single app-wide event. load reads the app key and every configured component, builds a
 * QPComponent only for the four names that create knows, and indexes each one by name and by id.
 * Setup runs in two passes, so every component finishes setup before any onPostSetup and can find
 * its peers in the maps. sharedSnapEvent returns null until load has run.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

import com.dralatix.conference.airandhotel.QPAirAndHotelComponent;
import com.dralatix.conference.attendees.QPAttendeesComponent;
import com.dralatix.conference.events.QPEventsComponent;
import com.dralatix.conference.messaging.QPMessagingComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event: its app key and the code-backed components of the configuration, by
 * component name and by component id.
 */
public class QPSnapEvent {

	private static QPSnapEvent shared;

	private final String appKey;
	private final Map<String, QPComponent> byName = new HashMap<String, QPComponent>();
	private final Map<String, QPComponent> byId = new HashMap<String, QPComponent>();

	private QPSnapEvent(String appKey) {
		this.appKey = appKey;
	}

	public static QPSnapEvent sharedSnapEvent() {
		return shared;
	}

	/**
	 * Builds the shared event from the loaded QMComponent configuration: creates, registers and
	 * sets up a QPComponent for each component whose name has one.
	 */
	public static QPSnapEvent load(Context context) {
		QPSnapEvent event = new QPSnapEvent(QMComponent.getAppKey());
		// Published before any component is built, so setup hooks can already reach it through
		// sharedSnapEvent.
		shared = event;
		for (QMComponent c : QMComponent.getComponents()) {
			QPComponent qp = event.create(context, c.getName());
			// Configured names with no code-backed class are skipped and appear in neither map.
			if (qp == null) continue;
			qp.init(c);
			event.byName.put(c.getName(), qp);
			// A later component with the same name or id replaces the earlier entry; the setup
			// passes iterate byId, so a component displaced there is never set up.
			event.byId.put(c.getId(), qp);
		}
		for (QPComponent qp : event.byId.values()) qp.setup(context);
		for (QPComponent qp : event.byId.values()) qp.onPostSetup(context);
		return event;
	}

	private QPComponent create(Context context, String name) {
		if (QPAttendeesComponent.getComponentName().equals(name)) return new QPAttendeesComponent(context, this, null);
		if (QPAirAndHotelComponent.getComponentName().equals(name)) return new QPAirAndHotelComponent(context, this, null);
		if (QPEventsComponent.getComponentName().equals(name)) return new QPEventsComponent(context, this, null);
		if (QPMessagingComponent.getComponentName().equals(name)) return new QPMessagingComponent(context, this, null);
		// Unknown names give null; each known component gets this event and a null object graph.
		return null;
	}

	public String getAppKey() {
		return appKey;
	}

	public Map<String, QPComponent> getQPComponentsByName() {
		return byName;
	}

	public Map<String, QPComponent> getQPComponentsById() {
		return byId;
	}
}
