/*
 * Sets the global context and loads the component configuration and the event, in that fixed
 * order, before any screen starts.
 */
package com.dralatix.multievent.honda2014;

import android.app.Application;

import com.dralatix.quickstart.configuration.Globals;
import com.dralatix.quickstart.configuration.QMComponent;
import com.dralatix.quickstart.configuration.QPSnapEvent;

/** Loads the configuration and builds the event's components on every start. */
public class ConferenceApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because later code reads it, such as QPUserManagerClassic's preferences.
		Globals.context = this;
		QMComponent.load(this);
		QPSnapEvent.load(this);
	}
}
