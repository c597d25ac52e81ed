/*
 * Base for code-backed feature components. QPSnapEvent constructs a subclass, calls init with its
 * configured QMComponent, and then calls setup and onPostSetup; the rest of the app asks the
 * component for intents, fragments and refreshes. Every hook here does nothing or returns null, so
 * a subclass answers only what it overrides, and a null intent or fragment means the component has
 * no such screen.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dralatix.qmactivity.QMFragment;
import com.dralatix.quickstart.activerecord.QPObject;
import com.dralatix.quickstart.localization.Localer;

import java.util.HashMap;
import java.util.Map;

import dagger.ObjectGraph;

/**
 * Base of the code-backed components (attendees, air and hotel, events, messaging). QPSnapEvent
 * creates one for each configured component of the subclass's name and gives it the id, title
 * and fields of that QMComponent. Subclasses override the hooks they need.
 */
public abstract class QPComponent {

	protected Localer localer = new Localer();
	private final QPSnapEvent snapEvent;
	private String componentId;
	private String title;
	/**
	 * Starts as an empty map so getFields is non-null before init; init replaces it with whatever
	 * map the configured component returns.
	 */
	private Map<String, String> fields = new HashMap<String, String>();

	/**
	 * The context and object graph are not kept; only the owning event is stored.
	 */
	public QPComponent(Context context, QPSnapEvent snapEvent, ObjectGraph objectGraph) {
		this.snapEvent = snapEvent;
	}

	/** Takes id, title and fields from the configured component. */
	void init(QMComponent component) {
		componentId = component.getId();
		title = component.getTitle();
		fields = component.getFields();
	}

	public void setup(Context context) {}

	public void onPostSetup(Context context) {}

	public void tearDown() {}

	public void refresh() {}

	public void refresh(QMCallback callback) {}

	public Intent getDetailIntent(Context context, QPObject dataObject) {
		return null;
	}

	public QMFragment getDetailFragment(Context context, QPObject dataObject) {
		return null;
	}

	/** The component's main screen, or null when it has none. */
	public Intent getMainViewIntent(Context context) {
		return null;
	}

	public QMFragment getMainFragment(Bundle args) {
		return null;
	}

	public Intent getSearchIntent(Context context) {
		return null;
	}

	public String getComponentId() {
		return componentId;
	}

	public QPSnapEvent getQPSnapEvent() {
		return snapEvent;
	}

	public String getTitle() {
		return title;
	}

	public Map<String, String> getFields() {
		return fields;
	}
}
