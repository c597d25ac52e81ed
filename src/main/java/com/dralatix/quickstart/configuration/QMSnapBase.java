/*
 * Exposes the configured app's identity by passing the configuration's app key straight through.
 */
package com.dralatix.quickstart.configuration;

/** Identity of the configured app. */
public class QMSnapBase {

	/** The configuration's appKey. */
	public static String getAppId() {
		return QMComponent.getAppKey();
	}
}
